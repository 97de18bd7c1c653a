/*
 * Turns a raw HTTP response body into an object of a given class for the request framework, first
 * decoding the bytes as UTF-8 and checking them with org.json, then binding them with fastjson. A
 * body whose top-level object has a non-null "error" key, or any failure while decoding or
 * parsing, comes out as HttpParseException carrying the text.
 */
package plugin;

import com.alibaba.fastjson.JSON;

import framework.network.exception.HttpParseException;
import framework.network.request.annotation.BaseHttpParameter;
import framework.network.request.annotation.HttpParameterApi;

import org.json.JSONObject;

public class FastJsonPlugin<P extends BaseHttpParameter, T> extends HttpParameterApi<P, T> {
    /**
     * Target type handed to fastjson; both constructors require it.
     */
    private Class<T> clazz;
    public FastJsonPlugin(P params, Class<T> clazz) {
        super(params);
        this.clazz = clazz;
    }

    public FastJsonPlugin(P params, Class<T> clazz, boolean needAutoAdd) {
        super(params, needAutoAdd);
        this.clazz = clazz;
    }



    @Override
    public T byteToObject(P params, byte[] retValue) throws HttpParseException {
        String json = null;
        try {
            json = new String(retValue, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true for an absent key or a JSON null, so only a real error value rejects
            // the body.
            if(!jsonObject.isNull("error")){
                throw new HttpParseException(json);
            }
          return  JSON.parseObject(retValue,clazz);
        } catch (Exception e) {
            // The error-key exception thrown above also lands here; json is still null if UTF-8
            // decoding itself failed.
            throw new HttpParseException(json);
        }
    }
}

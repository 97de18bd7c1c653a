/*
 * Wraps a file as a multipart FileBody that streams itself in 4096-byte chunks and reports
 * cumulative progress to an optional callback after each chunk. RequestURL.postMultipartEntity
 * builds one per readable upload file, so the callback sees every file of a request in turn.
 */
package framework.network.other;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class UpLoadFileLoading extends FileBody {
    private UploaddingCallBack callBack;
    private File file;
    
    public UpLoadFileLoading(File file,String filename,String mimeType,String charset,UploaddingCallBack callBack){
	super(file,filename,mimeType,charset);
	this.file = file;
	this.callBack = callBack;
    }
    
    /**
     * Takes mimeType before fileName, the reverse of the five-argument constructor, and swaps them
     * back when calling the superclass.
     */
    public UpLoadFileLoading(final File file,String mimeType,String fileName,UploaddingCallBack callBack){
	super(file, fileName,mimeType, null);
	this.file = file;
	this.callBack = callBack;
    }
    
    public UpLoadFileLoading(final File file,String mimeType,UploaddingCallBack callBack){
	super(file, mimeType,null);
	this.file = file;
	this.callBack = callBack;
    }
    
    public UpLoadFileLoading(final File file,UploaddingCallBack callBack){
	super(file, "application/octet-stream");
	this.file = file;
	this.callBack = callBack;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] tmp = new byte[4096];
            int l;
            long current = 0;
            // For a 10000-byte file the callback gets 4096, 8192, then 10000, each with the total
            // from getContentLength.
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
                current += l;
                if(callBack != null){
                    callBack.progress(file, current, getContentLength());
                }
            }
            out.flush();
        } finally {
            in.close();
        }
    }

}

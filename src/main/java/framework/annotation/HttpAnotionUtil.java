/*
 * Turns a bean's fields into request parameters by reflection: each field carrying HttpReq is read
 * and added to a RequestURL as a GET, POST or upload parameter, according to its httpType. The
 * parameter name is httpParams, or the field name when that is empty. A null field is skipped, or
 * sent as httpDefaultValue when needAddEmptyValue is set. Non-null values are sent as their string
 * form.
 */
package framework.annotation;

import framework.network.request.RequestURL;

import java.lang.reflect.Field;

public class HttpAnotionUtil {
	
	/**
	 * 解析Bean中含义注解标签的属性 声明为isNeedSuperParam=false
	 * 
	 * @param requestURL
	 * @param bean
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void parse(RequestURL requestURL, Object bean) throws IllegalArgumentException, IllegalAccessException {
		parse(requestURL, bean, false);
	}
	
	/**
	 * 解析Bean中含义注解标签的属性
	 * @param requestURL
	 * @param bean
	 * @param isNeedSuperParam 是否需要父类的属性
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void parse(RequestURL requestURL, Object bean, boolean isNeedSuperParam) throws IllegalArgumentException, IllegalAccessException {
		Field[] fields = null;
		if(isNeedSuperParam){
			//遍历超类，超类的超类
			Class<?> cls=bean.getClass();
			while(cls!=null){
				fields =cls.getDeclaredFields();
				createRequest(requestURL, bean, fields);
				cls=cls.getSuperclass();
			}
		}else{
			// Only fields declared by the bean's own class; inherited fields are ignored.
			fields = bean.getClass().getDeclaredFields();
			createRequest(requestURL, bean, fields);
		}
	}

	private static void createRequest(RequestURL requestURL, Object bean,
			Field[] fields) throws IllegalAccessException {
		for (Field field : fields) {
			// Lets private fields be read; this runs on every field, annotated or not.
			field.setAccessible(true);
			HttpReq httpParse;
			Object value;
			if (field.isAnnotationPresent(HttpReq.class)) {
				httpParse = field.getAnnotation(HttpReq.class);
				if (httpParse != null) {
					value = field.get(bean);
					setHttpReq(requestURL, httpParse, value,field.getName());
				}
			}
		}
	}

	private static void setHttpReq(RequestURL requestURL, HttpReq httpReq,
			Object value,String defaultName) {
		// A field named page with httpParams left empty is sent as page; with httpParams set to p
		// it is sent as p.
		String keyName = "".equals(httpReq.httpParams())?defaultName:httpReq.httpParams();
		switch (httpReq.httpType()) {
		case Get:
			if (value != null) {
				requestURL.putGetParams(keyName, httpReqToRequest(httpReq, value));
			} else {
				// With the defaults, needAddEmptyValue true and an empty httpDefaultValue, a null
				// field is still sent with an empty value.
				if(httpReq.needAddEmptyValue())
					requestURL.putGetParams(keyName, httpReq.httpDefaultValue());
			}
			break;
		case Post:
			if (value != null) {
				requestURL.putPostParams(keyName, httpReqToRequest(httpReq, value));
			} else {
				if(httpReq.needAddEmptyValue())
					requestURL.putPostParams(keyName, httpReq.httpDefaultValue());
			}
			break;
		case Upload:
			if (value != null) {
				requestURL.putUploadParams(keyName, httpReqToRequest(httpReq, value));
			} else {
				if(httpReq.needAddEmptyValue())
					requestURL.putUploadParams(keyName, httpReq.httpDefaultValue());
			}
			break;
		}
	}
	
	/**
	 * Variant for a value passed directly: with no field name to fall back on, httpParams is used
	 * as given, even when empty.
	 */
	public static void setHttpReq(RequestURL requestURL, HttpReq httpReq, Object value) {
		switch (httpReq.httpType()) {
		case Get:
			if (value != null) {
				requestURL.putGetParams(httpReq.httpParams(), httpReqToRequest(httpReq, value));
			} else {
				if(httpReq.needAddEmptyValue())
					requestURL.putGetParams(httpReq.httpParams(), httpReq.httpDefaultValue());
			}
			break;
		case Post:
			if (value != null) {
				requestURL.putPostParams(httpReq.httpParams(), httpReqToRequest(httpReq, value));
			} else {
				if(httpReq.needAddEmptyValue())
					requestURL.putPostParams(httpReq.httpParams(), httpReq.httpDefaultValue());
			}
			break;
		case Upload:
			if (value != null) {
				requestURL.putUploadParams(httpReq.httpParams(), httpReqToRequest(httpReq, value));
			} else {
				if(httpReq.needAddEmptyValue())
					requestURL.putUploadParams(httpReq.httpParams(), httpReq.httpDefaultValue());
			}
			break;
		}
	}
	
	/**
	 * Produces the text placed in the request, e.g. Integer 3 becomes 3 and Boolean true becomes
	 * true; both setHttpReq methods check for null first, so object is never null here.
	 */
	private static String httpReqToRequest(HttpReq httpReq, Object object) {
		boolean isSimpleType = false;
		Class<?> cls = object.getClass();
		// 判断是否是基本数据类型
		if (cls == String.class) {
			isSimpleType = true;
		} else if (cls == Boolean.TYPE || cls == Boolean.class) {
			isSimpleType = true;
		} else if (cls == Integer.TYPE || cls == Integer.class) {
			isSimpleType = true;
		} else if (cls == Long.TYPE || cls == Long.class) {
			isSimpleType = true;
		} else if (cls == Character.TYPE || cls == Character.class) {
			isSimpleType = true;
		} else if (cls == Short.TYPE || cls == Short.class) {
			isSimpleType = true;
		} else if (cls == Double.TYPE || cls == Double.class) {
			isSimpleType = true;
		} else if (cls == Float.TYPE || cls == Float.class) {
			isSimpleType = true;
		}
		return isSimpleType ? String.valueOf(object) : object.toString();
	}

}

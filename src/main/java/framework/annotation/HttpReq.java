/*
 * Runtime field annotation read by HttpAnotionUtil, describing how a field becomes one request
 * parameter: its method, its name, and what to send when the field is null. With all defaults, a
 * field is sent as a GET parameter under its own name, with an empty value when null.
 */
package framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface HttpReq {
	/**
	 * 请求方法枚举，RequestURL使用
	 * @return
	 */
	HttpType httpType() default HttpType.Get;

	/**
	 * Http请求参数名
	 * @return
	 */
	String httpParams() default "";
	/**
	 * 参数为空的时候添加到URL中，即HttpReq指定HttpParams,字段值为空时，
	 * 将httpParams=httpDefaultValue,添加到URL中即 httpParams="";
	 * @return
	 */
	boolean needAddEmptyValue() default true;
	/**
	 * 参数为空的时候默认的值，配合HttpReq使用，为空的时候设置默认值到URL参数中
	 * @return
	 */
	String httpDefaultValue() default "";
	
	/**
	 * 请求方法
	 */
	public static enum HttpType {
		/** Get请求方式 */
		Get,
		/** Post请求方式 */
		Post,
		/** 上传图片等文件信息 */
		Upload
	}

}

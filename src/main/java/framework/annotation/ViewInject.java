/*
 * Runtime field annotation describing a view to bind: a numeric id or resource name, method names
 * for click, item-click and focus handling, and flags for focus, visibility, text and image. Every
 * element has a default, either -1, false or an empty string.
 */
package framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ViewInject {

	/**
	 * the view id on current layout
	 */
	public int id() default -1;

	public String clickMethod() default "";

	public String listeners() default "";

	public String onItemClickMethod() default "";

	public String focusListener() default "";

	public boolean focus() default false;

	public boolean focusSelect() default false;

	public String resId() default "";

	public int visible() default -1;

	public int textId() default -1;

	public int imgId() default -1;

}

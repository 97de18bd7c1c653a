package framework.annotation.parser;

/**
 * Reads one kind of annotation from an object and applies it.
 */
public interface AnnotationParser {

	public void parse(Object object);

}

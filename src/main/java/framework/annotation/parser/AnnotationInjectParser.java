package framework.annotation.parser;

import framework.annotation.AnnotationManager;
import framework.annotation.Inject;

/**
 * Runs the parser of every type named by the class's @Inject. A type without a parser, such as
 * BUNDLE, is skipped.
 */
public class AnnotationInjectParser implements AnnotationParser {

	@Override
	public void parse(Object object) {
		Inject inject = object.getClass().getAnnotation(Inject.class);
		if (inject == null) {
			return;
		}
		for (int type : inject.types()) {
			AnnotationParser parser = AnnotationManager.getParser(type);
			if (parser != null) {
				parser.parse(object);
			}
		}
	}

}

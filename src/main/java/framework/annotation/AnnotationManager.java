/*
 * Static registry mapping integer keys to annotation parsers, filled once when the class loads.
 * parse always runs the INJECT parser and prints rather than rethrows any failure; getParser
 * returns null for BUNDLE, which has no registered parser.
 */
package framework.annotation;

import android.util.SparseArray;

import framework.annotation.parser.AnnotationInjectParser;
import framework.annotation.parser.AnnotationParser;
import framework.annotation.parser.AnnotationViewParser;

public class AnnotationManager {

	public final static int VIEW = -1;
	public final static int BUNDLE = -2;
	public final static int INJECT = -3;

	private final static SparseArray<AnnotationParser> PARSER;

	static {
		PARSER = new SparseArray<AnnotationParser>();
		PARSER.put(VIEW, new AnnotationViewParser());
		PARSER.put(INJECT, new AnnotationInjectParser());
	}

	public static void parse(Object object) {
		try {
			PARSER.get(INJECT).parse(object);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static AnnotationParser getParser(int inject) {
		return PARSER.get(inject);
	}

}

/*
 * Declares an empty class marked deprecated, with no members at all.
 */
package de.brarilin.awards.controls.parser;

@Deprecated
public class ParserJSONJurors {
}

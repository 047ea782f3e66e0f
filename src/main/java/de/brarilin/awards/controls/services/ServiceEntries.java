/*
 * Empty class marked deprecated; it declares no fields or methods.
 */
package de.brarilin.awards.controls.services;

@Deprecated
public class ServiceEntries {
}

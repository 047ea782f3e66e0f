/*
 * Empty, deprecated subclass that behaves exactly like HomeFragment.
 */
package de.brarilin.awards.view.fragments;

@Deprecated
public class ArchivFragment extends HomeFragment {
}

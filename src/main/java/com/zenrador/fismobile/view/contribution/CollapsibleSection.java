/*
 * Subclasses supply isExpanded and toggle; isCollapsed is always the negation of isExpanded.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * The open or shut state of one section of the contributions overview.
 */
abstract class CollapsibleSection {

	abstract boolean isExpanded();

	abstract void toggle();

	boolean isCollapsed() {
		return !isExpanded();
	}
}

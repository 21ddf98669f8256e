/*
 * Integer state ids for checkState; one so far, for the navigation panel.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

public interface UIStates {
    int NAV_PANEL_REPORTING_AREAS_VISIBLE = 0;
}

/*
 * Integer ids that getModel implementations switch on, grouped per panel in blocks of thousands.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

public interface UIModels {
    int NAV_PANEL_CONNECTION_LIST = 0;
    int NAV_PANEL_REPORTING_AREA_LIST = 1;

    int BREADCRUMB_PANEL_GRAPH = 1000;

    int FACT_PANEL_FACT_LIST = 2000;

    int DIMENSION_PANEL_DIMENSION_LIST = 3000;
}

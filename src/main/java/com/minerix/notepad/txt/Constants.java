/*
 * Shared names: preference keys, the name of the preferences file, and three theme ids.
 */
package com.minerix.notepad.txt;

class Constants {
    static final String SortOrder = "SortOrder";
    static final String PreviewLines = "PreviewLines";
    static final String PreviewLineHeightSame = "PreviewLineHeightSame";
    static final String SET_FIRST_LINE_TO_FILE_NAME_ALL = "SET_FIRST_LINE_TO_FILE_NAME_ALL";
    static final String SEARCH_CASE_SENSITIVE = "SEARCH_CASE_SENSITIVE";
    static final String IS_PURCHASED = "IS_PURCHASED";

    static final String FIRST_RUN_TO_COPY = "FIRST_RUN_TO_COPY";

    static final String SELECTED_THEME = "SELECTED_THEME";
    static final String CUSTOM_THEME_COLOR = "CUSTOM_THEME_COLOR";
    static final String CUSTOM_TITLE_TEXT_COLOR = "CUSTOM_TITLE_TEXT_COLOR";
    /**
     * ColorSelectDialog stores a boolean under this key, true when the cursor should be black.
     */
    static final String CUSTOM_EDIT_TEXT_CURSOR_IS_BLACK = "CUSTOM_EDIT_TEXT_CURSOR_DRAWABLE";
    static final int THEME_LIGHT = 0;
    static final int THEME_DARK = 1;
    static final int THEME_CUSTOM = 2;
    /**
     * Name of the SharedPreferences file that the dialog and file code open in private mode.
     */
    static final String Preference = "Preference";
    static final String WidgetFileName = "WidgetFileName";
}

/*
 * One no-argument callback: listeners learn a color was chosen, not which.
 */
package com.minerix.notepad.txt;

interface OnColorSelectedListener {
    void onColorSelected();
}

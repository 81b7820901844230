package com.brivatix.electionquiz.utils.dialog;

/**
 * 
 * Dialog Click Listener use to perform some action within dialog positive and negative button
 *
 */
public interface iOSDialogClickListener {
    /**
     * Some action based on Button click
     *
     * @param dialog iOSDialog dialog objects
     */
    public void onClick(iOSDialog dialog);
}

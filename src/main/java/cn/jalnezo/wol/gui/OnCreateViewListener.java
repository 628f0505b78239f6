/*
 * Callback contract with a single method, onViewCreated, to tell a listener that a view has been
 * created.
 */
package cn.jalnezo.wol.gui;

public interface OnCreateViewListener {
    public void onViewCreated();
}

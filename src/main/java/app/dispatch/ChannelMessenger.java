package app.dispatch;

import android.view.MenuItem;

import app.pdf.config.Spo2Callback;
import modes.BaseActionMode;

/**
 * One class serving several roles: a builder of tag parameters (dimension, cols, rows, strategy),
 * a source of key values (name, kind, label, config) and an action mode callback.
 */
public class ChannelMessenger {
    public Object name;
    public Object kind;
    public Object label;
    public Object config;
    public Object dimension;
    public Object cols;
    public Object rows;
    public Object strategy;

    public ChannelMessenger() {
    }

    /**
     * Builds the parameters set so far.
     */
    public Spo2Callback build() {
        return new Spo2Callback((Integer) dimension, (Integer) cols, rows, strategy);
    }

    /**
     * Handles a click on an action mode's item; no item is handled here.
     */
    public boolean onActionItemClicked(BaseActionMode mode, MenuItem item) {
        return false;
    }
}

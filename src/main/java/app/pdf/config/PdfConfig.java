/*
 * Builds three shared style and layout values once, in the static initializer, and publishes them
 * as constants: defaultStyle (dimension 32, 16 columns, STANDARD strategy), largeStyle (dimension
 * 64, 64 columns, EXTENDED strategy) and pageLayout (dimension 32, 16 columns,
 * PluginCallback.DEFAULT). Each build runs in its own try block, and any exception is wrapped in
 * InitException, so a failed build stops the class from loading instead of leaving a constant
 * unset.
 */
package app.pdf.config;

import app.builder.InputBuilder;
import app.dispatch.ChannelMessenger;
import app.dispatch.InitException;

/**
 * Reading any of the static fields runs the initializer below once, which builds all three values
 * together.
 */
public abstract class PdfConfig {
    public static final DisconnectCallback pageLayout;
    public static final Spo2Callback defaultStyle;
    public static final Spo2Callback largeStyle;

    static {
        ChannelConnection extended = ChannelConnection.EXTENDED;
        // Boxed sizes shared by the builds; every Spo2Callback builder in this initializer gets
        // the same rows value.
        Integer size64 = 64;
        ChannelConnection standard = ChannelConnection.STANDARD;
        HrCallback rows = HrCallback.DEFAULT;
        Integer size32 = 32;
        Spo2Callback defaultConfig;
        // An exception thrown out of a static initializer surfaces as ExceptionInInitializerError
        // at first use, and later uses of the class then fail with NoClassDefFoundError.
        try {
            ChannelMessenger builder = Spo2Callback.builder();
            builder.dimension = size32;
            builder.cols = 16;
            builder.rows = rows;
            builder.strategy = standard;
            defaultConfig = builder.build();
        } catch (Exception e) {
            throw new InitException(e, 0);
        }
        defaultStyle = defaultConfig;
        try {
            ChannelMessenger builder = Spo2Callback.builder();
            builder.dimension = size32;
            builder.cols = size32;
            builder.rows = rows;
            builder.strategy = standard;
            builder.build();
        } catch (Exception e) {
            throw new InitException(e, 0);
        }
        try {
            ChannelMessenger builder = Spo2Callback.builder();
            builder.dimension = size64;
            builder.cols = size32;
            builder.rows = rows;
            builder.strategy = extended;
            builder.build();
        } catch (Exception e) {
            throw new InitException(e, 0);
        }
        Spo2Callback largeConfig;
        try {
            ChannelMessenger builder = Spo2Callback.builder();
            builder.dimension = size64;
            builder.cols = size64;
            builder.rows = rows;
            builder.strategy = extended;
            largeConfig = builder.build();
        } catch (Exception e) {
            throw new InitException(e, 0);
        }
        largeStyle = largeConfig;
        DisconnectCallback layout;
        try {
            InputBuilder builder = DisconnectCallback.builder();
            // Unlike the Spo2Callback builders, this one is configured through setters and a
            // callback rather than rows and a strategy.
            builder.setDimension(32);
            builder.setCols(16);
            builder.callback = PluginCallback.DEFAULT;
            layout = builder.build();
        } catch (Exception e) {
            throw new InitException(e, 0);
        }
        pageLayout = layout;
    }
}

/*
 * Answers a Flutter request for the size of every page of an already opened document: mode 0
 * collects widths, any other mode collects heights. Each page of the shared renderer is opened,
 * measured and closed in turn, and the values, the page's int size in points widened to double,
 * are returned as one array through the method result. Any exception becomes PAGE_WIDTH_ERROR or
 * PAGE_HEIGHT_ERROR carrying its message.
 */
package app.pdf.task;

import io.flutter.plugin.common.MethodChannel.Result;

import android.graphics.pdf.PdfRenderer;

public final class PageDimensionsTask implements Runnable {
    public final int mode;
    public final RendererHolder document;
    public final Result callback;

    /**
     * Only mode 0 selects widths; every other value, including negatives, selects heights.
     */
    public PageDimensionsTask(RendererHolder rendererHolder, Result methodResult, int mode) {
        this.mode = mode;
        this.document = rendererHolder;
        this.callback = methodResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                RendererHolder rendererHolder = this.document;
                Result methodResult = this.callback;
                try {
                    // Pages are opened one at a time and closed before the next, because
                    // PdfRenderer allows only one open page at once; a 3-page document yields 3
                    // values in page order, and a document with no pages yields an empty array.
                    int pageCount = rendererHolder.renderer.getPageCount();
                    double[] widths = new double[pageCount];
                    for (int i = 0; i < pageCount; i++) {
                        PdfRenderer.Page openPage = rendererHolder.renderer.openPage(i);
                        try {
                            widths[i] = openPage.getWidth();
                        } catch (Throwable error) {
                            if (openPage != null) {
                                try {
                                    openPage.close();
                                } catch (Throwable closeError) {
                                    error.addSuppressed(closeError);
                                }
                            }
                            throw error;
                        }
                        openPage.close();
                    }
                    methodResult.success(widths);
                    return;
                } catch (Exception e) {
                    methodResult.error("PAGE_WIDTH_ERROR", e.getMessage(), null);
                    return;
                }
            }
            default: {
                RendererHolder rendererHolder = this.document;
                Result methodResult = this.callback;
                try {
                    int pageCount = rendererHolder.renderer.getPageCount();
                    double[] heights = new double[pageCount];
                    for (int i = 0; i < pageCount; i++) {
                        PdfRenderer.Page openPage = rendererHolder.renderer.openPage(i);
                        try {
                            heights[i] = openPage.getHeight();
                        } catch (Throwable error) {
                            if (openPage != null) {
                                try {
                                    openPage.close();
                                } catch (Throwable closeError) {
                                    error.addSuppressed(closeError);
                                }
                            }
                            throw error;
                        }
                        openPage.close();
                    }
                    methodResult.success(heights);
                    return;
                } catch (Exception e) {
                    methodResult.error("PAGE_HEIGHT_ERROR", e.getMessage(), null);
                    return;
                }
            }
        }
    }
}

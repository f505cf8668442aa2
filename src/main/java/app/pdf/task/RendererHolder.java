package app.pdf.task;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

/**
 * An open document: its renderer and the file descriptor it reads.
 */
public final class RendererHolder {
    public PdfRenderer renderer;
    public ParcelFileDescriptor descriptor;
}

package app.pdf.task;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

/** An open document: its renderer and file descriptor. */
public class RendererHolder {
    public PdfRenderer renderer;
    public ParcelFileDescriptor descriptor;
}

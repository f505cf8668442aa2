package app.pdf.task;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The PDF viewer's context and open documents by id. */
public class PdfViewerPlugin {
    public Context context;
    public final Map<String, RendererHolder> documents = new HashMap<>();

    /** Opens a password-protected document (API 35). */
    public static PdfRenderer openWithPassword(ParcelFileDescriptor descriptor, String password) throws IOException {
        return new PdfRenderer(descriptor,
                new android.graphics.pdf.LoadParams.Builder().setPassword(password).build());
    }
}

package geometry;

/**
 * One drawn part of a mesh: its texture id, vertices (x, y, z), texture coordinates (u, v) and
 * draw mode.
 */
public final class Segment {
    public final int textureId;
    public final float[] vertices;
    public final float[] texCoords;
    public final int drawMode;

    public Segment(int textureId, float[] vertices, float[] texCoords, int drawMode) {
        this.textureId = textureId;
        this.vertices = vertices;
        this.texCoords = texCoords;
        this.drawMode = drawMode;
    }
}

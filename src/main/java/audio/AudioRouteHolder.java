package audio;

/** The current audio route and what it depends on. */
public class AudioRouteHolder {
    public Object format;
    public Object audioDevice;
    public Object route;

    public void setRoute(Object route) {
        this.route = route;
    }
}

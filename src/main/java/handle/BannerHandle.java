package handle;

/**
 * A banner that can be paused and resumed: hide takes it off screen and stops its refresh,
 * resume starts the refresh again.
 */
public interface BannerHandle {
    void resume();

    /**
     * Refresh stays stopped until resume is called.
     */
    void hide();
}

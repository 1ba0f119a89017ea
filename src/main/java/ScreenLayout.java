// Nişan işaretlerinin iki sabit başlangıç noktası

/**
 * Yatay ya da dikey nişan işareti için seçilen sabit başlangıç noktası.
 */
public final class ScreenLayout
{
    /** Yatay nişan işareti ise true. */
    public boolean horizontal;
    public int x;
    public int y;

    public ScreenLayout(boolean pHorizontal)
    {
        horizontal = pHorizontal;
        // Both values are fixed here from the orientation flag; nothing in this class updates them
        // later.
        if(horizontal)
        {
            x = 28;
            y = 148;
        } else
        {
            x = 120;
            y = 50;
        }
    }
}

// Ekran yönüne göre iki sabit değer

/**
 * Ekran yönüne göre seçilen iki sabit değer.
 */
public final class ScreenLayout
{
    /** Ekran yonu: landscape ise true. */
    public boolean landscape;
    public int width;
    public int height;

    public ScreenLayout(boolean pLandscape)
    {
        landscape = pLandscape;
        // Both values are fixed here from the orientation flag; nothing in this class updates them
        // later.
        if(landscape)
        {
            width = 28;
            height = 148;
        } else
        {
            width = 120;
            height = 50;
        }
    }
}

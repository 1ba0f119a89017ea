// DART — oyun ayarları

/**
 * Settings for one player slot, selected by the id passed to the constructor.
 */
public final class GameConfig
{
    public int activeCode;   // 301 ya da 0
    public int level;
    public int size;
    public int offset;
    public int speed;
    public int index;
    public int mode;
    public int counter;
    public String label;

    public GameConfig(byte pModeId)
    {
        activeCode = 301;
        index = 0;
        mode = 0;
        level = 3;
        speed = 37;
        // Ids other than 0 and 1 leave label null and size and offset at zero.
        switch(pModeId)
        {
        case 0: //'\0'
            label = "";
            size = 35;
            offset = 16;
            break;

        case 1: //'\001'
            label = "";
            size = 65;
            offset = 105;
            break;
        }
    }

    public final void setActive(int counters)
    {
        // Zero gives 301, anything else 0; index and counter are cleared either way.
        activeCode = counters != 0 ? 0 : 301;
        index = 0;
        counter = 0;
    }
}

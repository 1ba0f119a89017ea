// DART — oyun ayarları

/**
 * Settings for one player slot, selected by the id passed to the constructor.
 */
public final class GameConfig
{
    public int score;   // 301 ya da 0
    public int scoreY;
    public int scoreX;
    public int nameX;
    public int nameY;
    public int pose;
    public int character;
    public int throwCount;
    public String label;

    public GameConfig(byte pModeId)
    {
        score = 301;
        pose = 0;
        character = 0;
        scoreY = 3;
        nameY = 37;
        // Ids other than 0 and 1 leave label null and scoreX and nameX at zero.
        switch(pModeId)
        {
        case 0: //'\0'
            label = "";
            scoreX = 35;
            nameX = 16;
            break;

        case 1: //'\001'
            label = "";
            scoreX = 65;
            nameX = 105;
            break;
        }
    }

    public final void reset(int gameType)
    {
        // Zero gives 301, anything else 0; pose and throwCount are cleared either way.
        score = gameType != 0 ? 0 : 301;
        pose = 0;
        throwCount = 0;
    }
}

/*
 * Renders strings with a second sprite-sheet font, /font3.png, whose metrics sit two ints per
 * character in glyphData. load must run first: it sets sheet and scans the table once for
 * maxHeight, which drawText uses for BOTTOM and VCENTER anchors. drawText draws the string exactly
 * as given, so lowercase letters use their own glyphs, and skips characters glyphIndex does not
 * map. Each glyph is drawn by narrowing the clip to its on-screen rectangle and drawing the whole
 * sheet shifted beneath it, after which the caller's clip is restored.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// İkinci bitmap font — tek sprite sheet

/**
 * One variable-width bitmap font stored as a single sprite-sheet.
 */
public final class SmallBitmapFont
{
    private Image sheet;
    private Image fontImage;
    private Image baseImage;
    /**
     * Private here, so only drawText reads it, and it stays -1 until load succeeds.
     */
    private int maxHeight;
    /**
     * Two ints per glyph, starting at the offset glyphIndex returns. The bit layout matches what
     * drawText unpacks: sheet x and y split into 8 low bits in the first int and 4 high bits in
     * the second, width and height in the low two bytes of the first, and in the second a signed x
     * offset, a y offset and the pen advance.
     */
    public static final int glyphData[] = {
        256, 655872, -2013265144, 66304, 405144580, -16710912, 1879639560, -16710656, 1996490760, -16709888, 
        -2147481848, -16710400, 489030404, -16711168, 385877258, 66304, 486540554, -33488128, 304481540, -16710912, 
        941360903, -16644864, 556139268, 393728, 623248643, -16514304, 723911427, 393728, 1527973128, -16711168, 
        1997080072, -16710656, 505218056, 66560, 2114520584, -16710656, -2063006200, -16710656, 1628636424, 66560, 
        1312264, -16710656, 118752776, -16710656, 1729299720, -16710656, 236193288, -16710656, 353633800, -16710656, 
        170263303, 131584, 672989960, 131584, 471074312, -16710656, 722696, -16710400, 1829963016, 66816, 
        134940424, -16710144, 588514824, 67072, 705889800, 66816, 1930560776, 66816, 269158152, -16710144, 
        823330312, 67072, 740033288, 66048, 2031224072, -16710656, 403375880, 66816, 2131887368, 66560, 
        537593608, 67328, 940770824, 67072, 671745800, -16710144, -2062416632, 66816, 805963528, -16710144, 
        940181256, 67072, 1074398984, -16710400, 1208616712, -16710400, 1058211336, 67072, 1342834440, -16710400, 
        1828718856, -16709888, 1477052168, -16710400, 1611269896, -16710400, 1745487624, -16710400, 1901832, -16711168, 
        1344013831, -16645120, 1175651848, -16710656, 1461454343, -16645120, 1293092360, -16710656, 1813775623, -16645120, 
        102565128, -16711168, 989857289, -16644864, 589104136, 66560, 807142152, 66048, 1677722633, -33488384, 
        203228424, -16710912, 874251016, 66048, 1075578631, -16644608, -2078604281, 132096, 1578894855, -16645120, 
        1107297801, -16645120, 1224738313, -16644864, 2491399, 131840, 1914438919, -16645120, 303891720, -16711168, 
        86377479, 132096, 2015036679, -16645376, 1209796359, -16644864, 2115699975, -16645376, 587204361, -33422592, 
        1696335367, -16645120, 1802, -16710144, 721422089, -16775680, 855639817, -16775680, 1342178825, 1536, 
        1761608457, 512, 134219530, -16710400, 1459619337, -16645120, 268437002, -16710400, 1410532872, -16710656, 
        404555016, 66560, 237372167, 131840, 1577059593, -16645120
    };

    public SmallBitmapFont()
    {
        // -1 marks maxHeight as not yet computed; load fills it once.
        maxHeight = -1;
    }

    /**
     * Repeated calls reload the image but skip the height scan once maxHeight is no longer -1.
     */
    public final void load()
    {
        try
        {
            fontImage = Image.createImage("/font3.png");
            // All three image fields refer to the single image loaded above.
            baseImage = fontImage;
            sheet = baseImage;
            if(maxHeight == -1)
            {
                // Largest glyph height plus vertical offset; drawText subtracts it,
                // or half of it, for BOTTOM and VCENTER anchors.
                maxHeight = (glyphData[0] & 0xff) + ((glyphData[1] & 0xff0000) >> 16);
                // Stepping by two keeps i on each glyph's first int and i + 1 on its second.
                for(int i = 0; i < glyphData.length; i += 2)
                {
                    if((glyphData[i] & 0xff) + ((glyphData[i + 1] & 0xff0000) >> 16) > maxHeight)
                    {
                        maxHeight = (glyphData[i] & 0xff) + ((glyphData[i + 1] & 0xff0000) >> 16);
                    }
                }
            }
        } catch(IOException ex)
        {
            // On failure sheet stays null and maxHeight stays -1; nothing but these messages
            // signals it.
            System.out.println("dosya yok.0:/font3.png");
            System.out.println("dosya yok.1:/font3.png");
            System.out.println("dosya yok.ex:" + ex);
        }
    }

    /**
     * Measures pen travel: the sum of the advances of mapped characters, 0 for an empty string.
     * Characters glyphIndex rejects add nothing, matching how drawText skips them.
     */
    private int textWidth(String s)
    {
        int width = 0;
        for(int i = 0; i < s.length(); i++)
        {
            int glyph;
            if((glyph = glyphIndex(s.charAt(i))) != -559038737)
            {
                // Bits 8-15 of the second int; the mask keeps the advance between 0 and 255.
                width += (glyphData[glyph + 1] & 0xff00) >> 8;
            }
        }

        return width;
    }

    /**
     * No case change is applied, so lowercase text must use the lowercase glyphs and the width
     * used for anchoring comes from the same string as drawn.
     */
    public final void drawText(Graphics graphics, String s, int xOffset, int yOffset, int anchor)
    {
        // Captured so the per-glyph clipping below can be undone when the loop ends.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // RIGHT takes precedence over HCENTER; a 30-wide string anchored at x 90 starts at 60 with
        // RIGHT and at 75 with HCENTER.
        if((anchor & Graphics.RIGHT) != 0)
        {
            xOffset -= textWidth(s);
        } else
        if((anchor & Graphics.HCENTER) != 0)
        {
            xOffset -= textWidth(s) / 2;
        }
        // The same font-wide height is used for every string, so BOTTOM puts all text on one
        // baseline however tall its letters; a failed load leaves -1 here and shifts the text down
        // by one pixel.
        if((anchor & Graphics.BOTTOM) != 0)
        {
            yOffset -= maxHeight;
        } else
        if((anchor & Graphics.VCENTER) != 0)
        {
            yOffset -= maxHeight / 2;
        }
        int penX = 0;
        for(int pos = 0; pos < s.length(); pos++)
        {
            int glyph;
            // An unmapped character is skipped and the pen does not move.
            if((glyph = glyphIndex(s.charAt(pos))) == -559038737)
            {
                continue;
            }
            // Her glif iki int: sheet konumu, boyut, kayma ve ilerleme miktarı
            int srcX = ((glyphData[glyph] & 0xff000000) >>> 24) | ((glyphData[glyph + 1] & 0xf0) << 4);
            // Joins 8 low bits from the first int with a 4-bit high part from the second; with a
            // low byte of 20 and a high nibble of 2, srcY = 20 | 512 = 532.
            int srcY = ((glyphData[glyph] & 0xff0000) >>> 16) | ((glyphData[glyph + 1] & 0xf) << 8);
            int glyphWidth = (glyphData[glyph] & 0xff00) >> 8;
            int glyphHeight = glyphData[glyph] & 0xff;
            // The shift keeps the sign, so this offset ranges from -128 to 127. The masked fields
            // below are 0 to 255.
            int offsetX = (glyphData[glyph + 1] & 0xff000000) >> 24;
            int offsetY = (glyphData[glyph + 1] & 0xff0000) >> 16;
            int advance = (glyphData[glyph + 1] & 0xff00) >> 8;
            int drawX = xOffset + penX;
            drawX += offsetX;
            int drawY = yOffset;
            drawY += offsetY;
            // Clipping to the overlap of the glyph box and the caller's clip stops the sheet from
            // drawing outside either one; a glyph 6 high at y 5 under a clip that starts at y 8 is
            // drawn only from 8 to 11.
            int left = Math.max(drawX, clipX);
            int right = Math.min(drawX + glyphWidth, clipX + clipWidth);
            int top = Math.max(drawY, clipY);
            int bottom = Math.min(drawY + glyphHeight, clipY + clipHeight);
            graphics.setClip(left, top, right - left, bottom - top);
            // Drawing the sheet at minus the source position puts the wanted cell exactly under
            // the clip rectangle.
            graphics.drawImage(sheet, drawX - srcX, drawY - srcY, Graphics.TOP | Graphics.LEFT);
            // The pen moves by the advance, not the drawn width, so the font's metrics set the
            // spacing.
            penX += advance;
        }

        // Restores the caller's clip; otherwise the last glyph's small clip would limit later
        // drawing.
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Offsets rise by two per listed character, so 'A' maps to 56. This set differs from
     * BitmapFont's: '$', '<', '=', '>' and '@' are absent and '\\' is present, so the two fonts
     * are not interchangeable.
     */
    private static int glyphIndex(char c)
    {
        switch(c)
        {
        case 32: // ' '
            return 0;

        case 33: // '!'
            return 2;

        case 34: // '"'
            return 4;

        case 35: // '#'
            return 6;

        case 37: // '%'
            return 8;

        case 38: // '&'
            return 10;

        case 39: // '\''
            return 12;

        case 40: // '('
            return 14;

        case 41: // ')'
            return 16;

        case 42: // '*'
            return 18;

        case 43: // '+'
            return 20;

        case 44: // ','
            return 22;

        case 45: // '-'
            return 24;

        case 46: // '.'
            return 26;

        case 47: // '/'
            return 28;

        case 48: // '0'
            return 30;

        case 49: // '1'
            return 32;

        case 50: // '2'
            return 34;

        case 51: // '3'
            return 36;

        case 52: // '4'
            return 38;

        case 53: // '5'
            return 40;

        case 54: // '6'
            return 42;

        case 55: // '7'
            return 44;

        case 56: // '8'
            return 46;

        case 57: // '9'
            return 48;

        case 58: // ':'
            return 50;

        case 59: // ';'
            return 52;

        case 63: // '?'
            return 54;

        case 65: // 'A'
            return 56;

        case 66: // 'B'
            return 58;

        case 67: // 'C'
            return 60;

        case 68: // 'D'
            return 62;

        case 69: // 'E'
            return 64;

        case 70: // 'F'
            return 66;

        case 71: // 'G'
            return 68;

        case 72: // 'H'
            return 70;

        case 73: // 'I'
            return 72;

        case 74: // 'J'
            return 74;

        case 75: // 'K'
            return 76;

        case 76: // 'L'
            return 78;

        case 77: // 'M'
            return 80;

        case 78: // 'N'
            return 82;

        case 79: // 'O'
            return 84;

        case 80: // 'P'
            return 86;

        case 81: // 'Q'
            return 88;

        case 82: // 'R'
            return 90;

        case 83: // 'S'
            return 92;

        case 84: // 'T'
            return 94;

        case 85: // 'U'
            return 96;

        case 86: // 'V'
            return 98;

        case 87: // 'W'
            return 100;

        case 88: // 'X'
            return 102;

        case 89: // 'Y'
            return 104;

        case 90: // 'Z'
            return 106;

        case 92: // '\\'
            return 108;

        case 97: // 'a'
            return 110;

        case 98: // 'b'
            return 112;

        case 99: // 'c'
            return 114;

        case 100: // 'd'
            return 116;

        case 101: // 'e'
            return 118;

        case 102: // 'f'
            return 120;

        case 103: // 'g'
            return 122;

        case 104: // 'h'
            return 124;

        case 105: // 'i'
            return 126;

        case 106: // 'j'
            return 128;

        case 107: // 'k'
            return 130;

        case 108: // 'l'
            return 132;

        case 109: // 'm'
            return 134;

        case 110: // 'n'
            return 136;

        case 111: // 'o'
            return 138;

        case 112: // 'p'
            return 140;

        case 113: // 'q'
            return 142;

        case 114: // 'r'
            return 144;

        case 115: // 's'
            return 146;

        case 116: // 't'
            return 148;

        case 117: // 'u'
            return 150;

        case 118: // 'v'
            return 152;

        case 119: // 'w'
            return 154;

        case 120: // 'x'
            return 156;

        case 121: // 'y'
            return 158;

        case 122: // 'z'
            return 160;

        case 199: // 'Ç'
            return 162;

        case 208: // 'Ð'
            return 164;

        case 214: // 'Ö'
            return 166;

        case 220: // 'Ü'
            return 168;

        case 221: // 'Ý'
            return 170;

        case 222: // 'Þ'
            return 172;

        case 231: // 'ç'
            return 174;

        case 240: // 'ð'
            return 176;

        case 246: // 'ö'
            return 178;

        case 252: // 'ü'
            return 180;

        case 253: // 'ý'
            return 182;

        case 254: // 'þ'
            return 184;
        }

        // Every caller checks for this return value and drops the character.
        return -559038737;
    }
}

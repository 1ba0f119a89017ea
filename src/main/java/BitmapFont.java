/*
 * Draws text from one sprite-sheet image, using per-glyph metrics packed two ints per character in
 * glyphData. load must run first: it reads /font4.png into sheet and scans the table once for
 * maxHeight, and until it succeeds sheet is null and maxHeight is -1. glyphIndex turns a char into
 * the offset of that glyph's first int, and both textWidth and drawText skip any character it does
 * not map. drawText upper-cases the string and moves the origin to suit the anchor. It then draws
 * each glyph by narrowing the clip to the glyph's on-screen rectangle and drawing the whole sheet
 * shifted beneath it, and finally restores the caller's clip.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Font yükleme + kırpma güvenli çizim

/**
 * One variable-width bitmap font stored as a single sprite-sheet.
 */
public final class BitmapFont
{
    /**
     * Tallest extent of any glyph, measured from the draw origin; drawText reads it directly, so
     * it must be filled by load before any BOTTOM or VCENTER drawing.
     */
    public int maxHeight;
    private Image sheet;
    private Image fontImage;
    private Image baseImage;
    /**
     * Two ints per glyph, starting at the offset glyphIndex returns. In the first int, bits 24-31
     * hold the low 8 bits of the sheet x, bits 16-23 the low 8 bits of the sheet y, bits 8-15 the
     * width and bits 0-7 the height. In the second int, bits 24-31 hold a signed x offset, bits
     * 16-23 the y offset, bits 8-15 the pen advance, bits 4-7 the top 4 bits of the sheet x and
     * bits 0-3 the top 4 bits of the sheet y, so sheet coordinates run up to 4095.
     */
    public static final int glyphData[] = {
        256, 983808, 874709770, 197376, 992871685, -16579840, 755828490, -16579328, 855639820, -16644864, 
        1694501130, -16578560, 890046218, -16579072, 1177289477, -16580096, 989856780, -16579840, 1073742860, -16579840, 
        774767878, -16579584, 405735175, -16448256, 1093534725, -16121088, 1244398595, -16252160, 1328284419, 656128, 
        538510858, -16579840, 655885834, -16579328, -1877605110, -16579328, 773326346, -16579328, 890766858, -16579328, 
        1024263946, -16579328, 1008207370, -16579328, 1125647882, -16579328, 1243088394, -16579328, 1360528906, -16579328, 
        1477903882, -16579328, -1843330296, 328448, 790823946, -16448768, 539952647, -16448256, 875431429, -16382720, 
        657393159, -16448256, 1595344394, -16579328, 1158481674, -16579072, 1292699402, -16579072, -2097149942, -16578816, 
        1426851594, -16579072, 1561069322, -16579072, 1712719370, 198144, -1946154998, -16578816, 1695221514, -16579072, 
        941818634, -16580096, 1830159882, -16579328, 1829439242, -16579072, 1947600394, -16579328, 1862273290, -16578560, 
        919562, -16578816, 151914506, -16578816, 1963656970, -16579072, 1308624907, -16578816, 302909450, 198400, 
        2097874698, -16579072, -2062874870, -16579072, 453904394, -16578816, -1928657142, -16579072, 2030045450, -16578560, 
        604833802, -16579072, 1640202, -16579072, 135857930, -16579072, 1746994696, -16448256, 2065040906, -16579328, 
        1864435208, -16448256, -2112485878, -16579328, 1981875720, -16448256, 589563146, -33357312, -1995045366, -16448256, 
        2360842, -16579328, 1008927498, -16580096, 1157628940, -33357312, 270075658, -16579328, 1076036362, -16580096, 
        1143146760, -16447488, 2099316232, -16448256, -2078210552, -16448256, 119801354, -16448256, 237241866, -16448256, 
        237962504, -16448768, -1960770040, -16448256, 690160906, -33357312, 3081736, -16448256, 1478625032, -16448000, 
        1310918920, -16447488, 1612842760, -16448000, 404293386, -16448000, 120522248, -16448256, 2061, -16578816, 
        553650188, -16709888, 704645132, -16709888, 1459619339, -16448256, 354682378, -16579328, 472122890, -16579328, 
        150997005, -16775424, 436209165, -16644864, 1241514764, -16711168, 338625288, -16449024, 301991693, -16579072, 
        1577059851, -16448256
    };

    public BitmapFont()
    {
        // -1 marks maxHeight as not yet computed.
        maxHeight = -1;
    }

    /**
     * Safe to call more than once: the image is reloaded on every call, but the height scan runs
     * only while maxHeight is still -1.
     */
    public final void load()
    {
        try
        {
            fontImage = Image.createImage("/font4.png");
            // sheet, fontImage and baseImage all hold the one image loaded above.
            baseImage = fontImage;
            sheet = baseImage;
            // Computed only once: the largest glyph height plus vertical offset, which drawText
            // uses for BOTTOM and VCENTER anchors.
            if(maxHeight == -1)
            {
                // Height is the low byte of a glyph's first int plus bits 16-23 of its second, so
                // a glyph 9 high with a y offset of 2 reaches 11.
                maxHeight = (glyphData[0] & 0xff) + ((glyphData[1] & 0xff0000) >> 16);
                // Steps by two so that i always lands on a glyph's first int and i + 1 on its
                // second.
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
            // If the file is missing, sheet stays null and maxHeight stays -1; only these messages
            // report it.
            System.out.println("dosya yok.0:/font4.png");
            System.out.println("dosya yok.1:/font4.png");
            System.out.println("dosya yok.ex:" + ex);
        }
    }

    /**
     * Sums pen advances, not glyph widths, so the result is where the pen stops, not the inked
     * extent. Unknown characters add nothing and an empty string gives 0. Unlike drawText, it does
     * not upper-case, so a lowercase string is measured with the lowercase entries.
     */
    public final int textWidth(String s)
    {
        int width = 0;
        for(int i = 0; i < s.length(); i++)
        {
            int glyph;
            // glyphIndex returns this value for any character it has no case for.
            if((glyph = glyphIndex(s.charAt(i))) != -559038737)
            {
                // The advance is bits 8-15 of the second int; the mask keeps it within 0 to 255.
                width += (glyphData[glyph + 1] & 0xff00) >> 8;
            }
        }

        return width;
    }

    /**
     * Anchors follow the Graphics constants. Horizontal anchoring uses the measured string width,
     * and vertical anchoring uses the font-wide maxHeight, so strings drawn at the same y line up
     * whatever letters they contain.
     */
    public final void drawText(Graphics graphics, String s, int xOffset, int yOffset, int anchor)
    {
        // Upper-casing first means lowercase input is drawn with the capital glyphs, and the width
        // used for anchoring is measured on the same upper-cased text.
        String text = s.toUpperCase();
        // Saved so the loop can freely replace the clip for each glyph and the caller's clip can
        // be put back at the end.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // RIGHT is tested before HCENTER, so RIGHT wins if both bits are set; for a 40-wide string
        // at x 100, RIGHT starts drawing at 60 and HCENTER at 80.
        if((anchor & Graphics.RIGHT) != 0)
        {
            xOffset -= textWidth(text);
        } else
        if((anchor & Graphics.HCENTER) != 0)
        {
            xOffset -= textWidth(text) / 2;
        }
        // BOTTOM is tested before VCENTER. If load has not set the height, maxHeight is -1 and a
        // BOTTOM anchor moves the text down by one pixel instead of up.
        if((anchor & Graphics.BOTTOM) != 0)
        {
            yOffset -= maxHeight;
        } else
        if((anchor & Graphics.VCENTER) != 0)
        {
            yOffset -= maxHeight / 2;
        }
        // The pen position is relative to xOffset and grows by each drawn glyph's advance.
        int penX = 0;
        for(int pos = 0; pos < text.length(); pos++)
        {
            int glyph;
            // Unmapped characters are skipped without moving the pen, so they take no space.
            if((glyph = glyphIndex(text.charAt(pos))) == -559038737)
            {
                continue;
            }
            // Her glif iki int: sheet konumu, boyut, kayma ve ilerleme miktarı
            int srcX = ((glyphData[glyph] & 0xff000000) >>> 24) | ((glyphData[glyph + 1] & 0xf0) << 4);
            // Each sheet coordinate joins 8 low bits from the first int with 4 high bits from the
            // second; for example, a top byte of 52 and bits 4-7 equal to 1 give srcX = 52 | 256 =
            // 308.
            int srcY = ((glyphData[glyph] & 0xff0000) >>> 16) | ((glyphData[glyph + 1] & 0xf) << 8);
            int glyphWidth = (glyphData[glyph] & 0xff00) >> 8;
            int glyphHeight = glyphData[glyph] & 0xff;
            // The arithmetic shift keeps the sign of the top byte, so the x offset can be
            // negative. The y offset and advance are masked first and so always fall in 0 to 255.
            int offsetX = (glyphData[glyph + 1] & 0xff000000) >> 24;
            int offsetY = (glyphData[glyph + 1] & 0xff0000) >> 16;
            int advance = (glyphData[glyph + 1] & 0xff00) >> 8;
            int drawX = xOffset + penX;
            drawX += offsetX;
            int drawY = yOffset;
            drawY += offsetY;
            // The glyph rectangle is intersected with the saved clip, so a glyph can never draw
            // outside the caller's area; with a clip 176 wide from 0, a glyph 8 wide at x 170 gets
            // left 170, right 176 and width 6.
            int left = Math.max(drawX, clipX);
            int right = Math.min(drawX + glyphWidth, clipX + clipWidth);
            int top = Math.max(drawY, clipY);
            int bottom = Math.min(drawY + glyphHeight, clipY + clipHeight);
            // Only this glyph's rectangle is left drawable for the next call.
            graphics.setClip(left, top, right - left, bottom - top);
            // Shifting the whole sheet by minus the source position puts the glyph's corner of the
            // sheet at (drawX, drawY), and everything else in the sheet falls outside the clip.
            graphics.drawImage(sheet, drawX - srcX, drawY - srcY, Graphics.TOP | Graphics.LEFT);
            // Advancing by advance rather than glyphWidth lets the metrics set the spacing,
            // including overlap when the advance is smaller than the width.
            penX += advance;
        }

        // Without this, the last glyph's narrow clip would stay on the Graphics and cut off
        // whatever the caller draws next.
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Offsets go up by two per mapped character in the order of the cases, so 'A' maps to 64 and
     * uses glyphData[64] and glyphData[65]. '@', the codes 91 to 96 and any character not listed
     * fall through to the sentinel.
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

        case 36: // '$'
            return 8;

        case 37: // '%'
            return 10;

        case 38: // '&'
            return 12;

        case 39: // '\''
            return 14;

        case 40: // '('
            return 16;

        case 41: // ')'
            return 18;

        case 42: // '*'
            return 20;

        case 43: // '+'
            return 22;

        case 44: // ','
            return 24;

        case 45: // '-'
            return 26;

        case 46: // '.'
            return 28;

        case 47: // '/'
            return 30;

        case 48: // '0'
            return 32;

        case 49: // '1'
            return 34;

        case 50: // '2'
            return 36;

        case 51: // '3'
            return 38;

        case 52: // '4'
            return 40;

        case 53: // '5'
            return 42;

        case 54: // '6'
            return 44;

        case 55: // '7'
            return 46;

        case 56: // '8'
            return 48;

        case 57: // '9'
            return 50;

        case 58: // ':'
            return 52;

        case 59: // ';'
            return 54;

        case 60: // '<'
            return 56;

        case 61: // '='
            return 58;

        case 62: // '>'
            return 60;

        case 63: // '?'
            return 62;

        case 65: // 'A'
            return 64;

        case 66: // 'B'
            return 66;

        case 67: // 'C'
            return 68;

        case 68: // 'D'
            return 70;

        case 69: // 'E'
            return 72;

        case 70: // 'F'
            return 74;

        case 71: // 'G'
            return 76;

        case 72: // 'H'
            return 78;

        case 73: // 'I'
            return 80;

        case 74: // 'J'
            return 82;

        case 75: // 'K'
            return 84;

        case 76: // 'L'
            return 86;

        case 77: // 'M'
            return 88;

        case 78: // 'N'
            return 90;

        case 79: // 'O'
            return 92;

        case 80: // 'P'
            return 94;

        case 81: // 'Q'
            return 96;

        case 82: // 'R'
            return 98;

        case 83: // 'S'
            return 100;

        case 84: // 'T'
            return 102;

        case 85: // 'U'
            return 104;

        case 86: // 'V'
            return 106;

        case 87: // 'W'
            return 108;

        case 88: // 'X'
            return 110;

        case 89: // 'Y'
            return 112;

        case 90: // 'Z'
            return 114;

        case 97: // 'a'
            return 116;

        case 98: // 'b'
            return 118;

        case 99: // 'c'
            return 120;

        case 100: // 'd'
            return 122;

        case 101: // 'e'
            return 124;

        case 102: // 'f'
            return 126;

        case 103: // 'g'
            return 128;

        case 104: // 'h'
            return 130;

        case 105: // 'i'
            return 132;

        case 106: // 'j'
            return 134;

        case 107: // 'k'
            return 136;

        case 108: // 'l'
            return 138;

        case 109: // 'm'
            return 140;

        case 110: // 'n'
            return 142;

        case 111: // 'o'
            return 144;

        case 112: // 'p'
            return 146;

        case 113: // 'q'
            return 148;

        case 114: // 'r'
            return 150;

        case 115: // 's'
            return 152;

        case 116: // 't'
            return 154;

        case 117: // 'u'
            return 156;

        case 118: // 'v'
            return 158;

        case 119: // 'w'
            return 160;

        case 120: // 'x'
            return 162;

        case 121: // 'y'
            return 164;

        case 122: // 'z'
            return 166;

        case 199: // 'Ç'
            return 168;

        case 214: // 'Ö'
            return 170;

        case 220: // 'Ü'
            return 172;

        case 231: // 'ç'
            return 174;

        case 246: // 'ö'
            return 176;

        case 252: // 'ü'
            return 178;

        case 286: // 'Ğ'
            return 180;

        case 287: // 'ğ'
            return 182;

        case 304: // 'İ'
            return 184;

        case 305: // 'ı'
            return 186;

        case 350: // 'Ş'
            return 188;

        case 351: // 'ş'
            return 190;
        }

        // This sentinel is never a valid even offset into glyphData, and callers compare against
        // it to skip the character.
        return -559038737;
    }
}

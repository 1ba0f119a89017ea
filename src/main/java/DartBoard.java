// Dart tahtası geometrisi: sektör, halka ve puan hesabı

/**
 * Dart tahtası geometrisi: bir noktanın tahta merkezine göre eğiminden sektörü,
 * merkeze uzaklığından halkayı bulur ve puanı hesaplar. Koordinatlar merkezi
 * (45, 45) olan tahta alanına göredir.
 */
public final class DartBoard
{
    /**
     * Sektörlerin açı sırasına göre değerleri.
     */
    public static int sectorOrder[] = {
        13, 4, 18, 1, 20, 5, 12, 9, 14, 11, 
        8, 16, 7, 19, 3, 17, 2, 15, 10, 6
    };

    public DartBoard()
    {
        // eğim sınırları (1000 * tan), burada kullanılmıyor
        int slopeLimits[] = {
            158, 509, 1000, 1962, 6313, -6313, -1962, -1000, -509, -158, 
            158, 509, 1000, 1962, 6313, -6313, -1962, -1000, -509, -158
        };
    }

    /**
     * (x, y) noktasının puanını döndürür: merkez 50, iç halka 25, diğerleri
     * sektör değeri çarpı halka çarpanı.
     */
    public static int scoreFor(int x, int y)
    {
        // Coordinates become relative to the board centre, so the signs of x and y can later
        // choose between the two halves of the board.
        x -= 45;
        y -= 45;
        // Becomes an index into sectorOrder, 0 to 19: first a slope band of 0 to 9, then shifted
        // by 10 for the opposite half.
        int code = 0;
        int ratio;
        int dist = distance(x, y);
        int score = 0;
        /* Dokunuş (x,y): Önce merkezden uzaklık ve ratio bulunur. */
        if(x == 0)
        {
            // A point straight above or below the centre joins the steepest band, which also
            // avoids dividing by zero below.
            code = 4;
        } else
        if((ratio = (1000 * y) / x) >= 158 && ratio < 509)
        {
            // ratio is 1000·y/x with integer truncation; for example, x = 10 and y = 7 give 700,
            // which falls in band 1.
            code = 0;
        } else
        if(ratio >= 509 && ratio < 1000)
        {
            code = 1;
        } else
        if(ratio >= 1000 && ratio < 1962)
        {
            code = 2;
        } else
        if(ratio >= 1962 && ratio < 6313)
        {
            code = 3;
        } else
        if(ratio >= 6313 || ratio < -6313)
        {
            code = 4;
        } else
        if(ratio >= -6313 && ratio < -1962)
        {
            code = 5;
        } else
        if(ratio >= -1962 && ratio < -1000)
        {
            code = 6;
        } else
        if(ratio >= -1000 && ratio < -509)
        {
            code = 7;
        } else
        if(ratio >= -509 && ratio < -158)
        {
            code = 8;
        } else
        if(ratio >= -158 && ratio < 158)
        {
            code = 9;
        }
        // Bands 0 to 8 move to 10 to 18 when y is negative. Band 9, the near-horizontal band,
        // splits on the sign of x instead. For example, (55, 45) gives x = 10, y = 0, ratio 0 and
        // code 19; sectorOrder[19] is 6, distance 10 gives multiplier 1, and the score is 6.
        if((y < 0 && code != 9) || (code == 9 && x > 0))
        {
            code += 10;
        }
        // Multipliers 4 and 5 return fixed scores whatever the sector, and multiplier 0 makes the
        // product below 0.
        if((score = ringMultiplier(dist)) == 4)
        {
            return 25;
        }
        if(score == 5)
        {
            return 50;
        } else
        {
            return sectorOrder[code] * score;
        }
    }

    /** Halkaya göre çarpan: merkez=5, iç halka=4, tekli=1, üçlü=3, çift=2, dışarısı=0. */
    private static int ringMultiplier(int pTouch)
    {
        // Tests run in order, giving these results: distance 0 gives 5, 1 to 2 give 4, 3 to 19
        // give 1, 20 to 22 give 3, 23 to 32 give 1, 33 to 35 give 2, and 36 or more give 0. A
        // distance of 23 counts as a single because that test comes first.
        if(pTouch < 1)
        {
            return 5;
        }
        if(pTouch < 3)
        {
            return 4;
        }
        if(pTouch > 35)
        {
            return 0;
        }
        if(pTouch >= 3 && pTouch < 20)
        {
            return 1;
        }
        if(pTouch >= 23 && pTouch < 33)
        {
            return 1;
        }
        if(pTouch >= 20 && pTouch <= 23)
        {
            return 3;
        }
        if(pTouch >= 33 && pTouch <= 36)
        {
            return 2;
        } else
        {
            return -1;
        }
    }

    private static int distance(int pBase, int pOffest)
    {
        // The sum of squares is symmetric, so the order of the arguments does not change the
        // result.
        return isqrt((pOffest * pOffest) + (pBase * pBase));
    }

    /** Sektörün sıradaki konumu 4..14 arasındaysa 0, değilse 60 döndürür. */
    public static int tripleBonus(int pScore)
    {
        int i;
        // indexOfSector gives -1 for any value that is not a sector, such as 25 or 50, so those
        // values return 60 here.
        if((i = indexOfSector(pScore)) >= 4 && i <= 14)
        {
            return 0;
        } else
        {
            return 60;
        }
    }

    private static int indexOfSector(int pScore)
    {
        // Linear search that returns the first match; each value appears only once in sectorOrder.
        for(int i = 0; i < sectorOrder.length; i++)
        {
            if(pScore == sectorOrder[i])
            {
                return i;
            }
        }

        return -1;
    }

    /** Sektörün sıradaki konumu 0..10 arasındaysa 60, değilse 0 döndürür. */
    public static int doubleBonus(int pScore)
    {
        int i;
        // A -1 from indexOfSector fails the >= 0 test, so values that are not sectors give 0.
        if((i = indexOfSector(pScore)) >= 0 && i <= 10)
        {
            return 60;
        } else
        {
            return 0;
        }
    }

    /**
     * Merkeze uzaklığa göre 0..12 arası halka skoru (0=tahta dışı).
     */
    public static int ringScore(int pBase, int pOffset)
    {
        int distance;
        pBase -= 45;
        pOffset -= 45;
        if((distance = distance(pBase, pOffset)) > 45)
        {
            return 0;
        }
        // This reduces to distance == 2. When pOffset is 0, neither branch returns and the result
        // comes from the next test, 11.
        if(distance < 3 && distance == 2)
        {
            if(pOffset > 0)
            {
                return 12;
            }
            if(pOffset < 0)
            {
                return 11;
            }
        }
        if(distance < 7)
        {
            return 11;
        }
        if(distance < 11)
        {
            return 10;
        }
        if(distance < 15)
        {
            return 10;
        } else
        {
            // The score falls linearly with distance: 15 gives 12 - 4 = 8, 30 gives 12 - 8 = 4 and
            // 45 gives 12 - 12 = 0.
            return 12 - ((distance * 100) / 375);
        }
    }

    /** Basamak basamak tamsayı karekök. */
    private static int isqrt(int pInt)
    {
        // The first loop leaves base at the largest power of 100 not above pInt; for 0 or a
        // negative input, base stays 0 and the result is 0.
        int base = 0;
        int decimal = 1;
        for(int rest = pInt; rest > 0; rest = pInt / decimal)
        {
            base = decimal;
            decimal *= 100;
        }

        int root = 0;
        // Each pass takes in the next pair of decimal digits and keeps the largest root whose
        // square still fits. For 200, base 100 gives offest 2 and root 1; base 1 gives offest 200,
        // and trying 10 to 19 stops at 15, leaving 14.
        for(; base > 0; base /= 100)
        {
            int offest = pInt / base;
            int start = 10 * root;
            for(int i = start; i < start + 10 && i * i <= offest; i++)
            {
                root = i;
            }
        }

        return root;
    }
}

// Stand-in for Minecraft 1.21.1's Font: plain block glyphs (most 5x7 with 1 px gap, a few narrower, bold 1 px wider); § codes set colour and bold and take no room.
package net.minecraft.client.gui;

import javax.annotation.Nullable;

public class Font {
    private static final int[] COLOURS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private static final String[] NARROW = {".,:;!'|i", "`l", " ()[]{}tI\"*<>", "fk"};

    public int width(String text) { return draw(null, text, 0, 0, 0, false); }
    int draw(@Nullable GuiGraphics g, String text, int x, int y, int colour, boolean shadow) {
        int x0 = x, c = colour;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '§' && i + 1 < text.length()) {
                char k = Character.toLowerCase(text.charAt(++i));
                int code = "0123456789abcdef".indexOf(k);
                if (code >= 0) { c = colour & 0xFF000000 | (shadow ? COLOURS[code] >> 2 & 0x3F3F3F : COLOURS[code]); bold = false; }
                else if (k == 'l') bold = true;
                else if (k == 'r') { c = colour; bold = false; }
                continue;
            }
            int w = 5 + (bold ? 1 : 0);
            for (int k = 0; k < NARROW.length; k++) if (NARROW[k].indexOf(ch) >= 0) w = k + 1 + (bold ? 1 : 0);
            // Each glyph is a filled rectangle, lower case starting 2 px down; Minecraft draws
            // textured glyphs.
            if (g != null && ch != ' ') g.fill(x, y + (Character.isLowerCase(ch) ? 2 : 0), x + w, y + 7, c);
            x += w + 1;
        }
        return x - x0;
    }
}

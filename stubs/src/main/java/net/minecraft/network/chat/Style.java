// Stand-in for Minecraft 1.21.1's Style: the colour of a chat component (other formats are not kept).
package net.minecraft.network.chat;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    @Nullable private final TextColor color;

    private Style(@Nullable TextColor color) { this.color = color; }
    @Nullable public TextColor getColor() { return color; }
    public Style withColor(@Nullable TextColor c) { return new Style(c); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }
    public Style applyFormats(ChatFormatting... fs) {
        Style s = this;
        for (ChatFormatting f : fs) s = f == ChatFormatting.RESET ? EMPTY : f.isColor() ? s.withColor(TextColor.fromLegacyFormat(f)) : s;
        return s;
    }
    @Override public boolean equals(Object o) { return o instanceof Style s && Objects.equals(s.color, color); }
    @Override public int hashCode() { return Objects.hashCode(color); }
}

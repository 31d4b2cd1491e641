// Stand-in for Minecraft 1.21.1's GuiGraphics: draws GUI fills, text, tooltips and items (plain squares) into an ARGB image; textures are blank.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.ItemDecoratorHandler;

public class GuiGraphics {
    private final BufferedImage image;
    private int dx, dy;
    public final List<String> drawnText = new ArrayList<>(); // stand-in only

    public GuiGraphics(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); } // stand-in only
    public BufferedImage image() { return image; } // stand-in only
    public void writePng(File file) throws IOException { ImageIO.write(image, "png", file); } // stand-in only
    public void translate(int x, int y) { dx += x; dy += y; } // stand-in only
    public int guiWidth() { return image.getWidth(); }
    public int guiHeight() { return image.getHeight(); }
    public void fill(int x1, int y1, int x2, int y2, int colour) { fillGradient(x1, y1, x2, y2, colour, colour); }
    public void fill(RenderType type, int x1, int y1, int x2, int y2, int colour) { fill(x1, y1, x2, y2, colour); }
    public void fillGradient(int x1, int y1, int x2, int y2, int from, int to) {
        int ax = Math.min(x1, x2) + dx, bx = Math.max(x1, x2) + dx, ay = Math.min(y1, y2) + dy, by = Math.max(y1, y2) + dy;
        for (int y = Math.max(ay, 0); y < Math.min(by, image.getHeight()); y++) {
            float t = (y - ay + 0.5F) / (by - ay);
            int c = 0;
            for (int s = 0; s < 32; s += 8) c |= Math.round((from >>> s & 255) * (1 - t) + (to >>> s & 255) * t) << s;
            for (int x = Math.max(ax, 0); x < Math.min(bx, image.getWidth()); x++) blend(x, y, c);
        }
    }
    private void blend(int x, int y, int c) {
        int a = c >>> 24;
        if (a == 255) image.setRGB(x, y, c);
        if (a == 0 || a == 255) return;
        int d = image.getRGB(x, y), da = (d >>> 24) * (255 - a) / 255, oa = a + da, o = oa << 24;
        for (int s = 0; s < 24; s += 8) o |= ((c >> s & 255) * a + (d >> s & 255) * da) / oa << s;
        image.setRGB(x, y, o);
    }
    public void renderOutline(int x, int y, int width, int height, int colour) {
        fill(x, y, x + width, y + 1, colour);
        fill(x, y + height - 1, x + width, y + height, colour);
        fill(x, y + 1, x + 1, y + height - 1, colour);
        fill(x + width - 1, y + 1, x + width, y + height - 1, colour);
    }
    public int drawString(Font font, @Nullable String text, int x, int y, int colour) { return drawString(font, text, x, y, colour, true); }
    public int drawString(Font font, @Nullable String text, int x, int y, int colour, boolean shadow) {
        if (text == null) return 0;
        drawnText.add(text);
        if ((colour & 0xFC000000) == 0) colour |= 0xFF000000;
        if (shadow) font.draw(this, text, x + 1, y + 1, colour & 0xFF000000 | (colour & 0xFCFCFC) >> 2, true);
        return x + font.draw(this, text, x, y, colour, false) + (shadow ? 1 : 0);
    }
    public int drawString(Font font, Component text, int x, int y, int colour) { return drawString(font, text.getString(), x, y, colour, true); }
    public int drawString(Font font, Component text, int x, int y, int colour, boolean shadow) { return drawString(font, text.getString(), x, y, colour, shadow); }
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0, h = lines.size() == 1 ? 8 : lines.size() * 10;
        for (Component line : lines) w = Math.max(w, font.width(line.getString()));
        int x = mouseX + 12 + w + 4 > guiWidth() - dx ? Math.max(4 - dx, mouseX - 16 - w) : mouseX + 12;
        int y = Math.max(4 - dy, Math.min(mouseY - 12, guiHeight() - dy - h - 4));
        fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
        // The outline is one colour here; Minecraft's tooltip border fades from this colour at the
        // top to a darker one at the bottom.
        renderOutline(x - 3, y - 3, w + 6, h + 6, 0x505000FF);
        for (int i = 0; i < lines.size(); i++, y += i == 1 ? 12 : 10) drawString(font, lines.get(i), x, y, 0xFFFFFFFF);
    }
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().hashCode());
    }
    /**
     * Only the count and durability bar are drawn here, with no cooldown overlay, unlike
     * Minecraft, which also shades items still on cooldown.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        if (stack.getCount() != 1) { String n = String.valueOf(stack.getCount()); drawString(font, n, x + 17 - font.width(n), y + 9, 0xFFFFFF); }
        Item item = stack.getItem();
        if (item.isBarVisible(stack)) {
            fill(RenderType.guiOverlay(), x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(RenderType.guiOverlay(), x + 2, y + 13, x + 2 + item.getBarWidth(stack), y + 14, item.getBarColor(stack) | 0xFF000000);
        }
        ItemDecoratorHandler.render(this, font, stack, x, y);
    }
}

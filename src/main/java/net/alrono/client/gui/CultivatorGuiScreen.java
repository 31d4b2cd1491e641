/*
 * Draws the Cultivator container screen by hand with solid fills, gradients and outlines on a 230
 * by 286 panel: a title strip, an energy bar, a 12 by 8 grid of slot backgrounds, then the player
 * inventory and hotbar. Each frame, render and renderBg read the stored energy from the menu's
 * block entity and compare it with a fixed capacity of 27,500,000. renderBg turns that into a bar
 * fill and a centred text line. render adds a detailed tooltip while the mouse is over the bar.
 */
package net.alrono.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.alrono.block.entity.CultivatorBlockEntity;
import net.alrono.energy.CustomEnergyStorage;
import net.alrono.init.AlronoModScreens;
import net.alrono.world.inventory.CultivatorGuiMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CultivatorGuiScreen extends AbstractContainerScreen<CultivatorGuiMenu> implements AlronoModScreens.ScreenAccessor {

    /**
     * Bar offsets are relative to the panel's top-left corner; render and renderBg both add
     * leftPos and topPos, so the hover area and the drawn bar share one origin.
     */
    private static final int BAR_X = 7, BAR_Y = 18;
    private static final int BAR_W = 216, BAR_H = 14;

    public CultivatorGuiScreen(CultivatorGuiMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
        // The size is set in the constructor because the screen's init later centres the panel
        // from imageWidth and imageHeight to get leftPos and topPos.
        this.imageWidth = 230;
        this.imageHeight = 286;
    }

    /**
     * Does nothing; this screen takes no pushed element state, and both render paths read energy
     * straight from the block entity each frame.
     */
    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background, slots and labels first, so the energy tooltip built
        // below is drawn on top of them.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);

        int barX = this.leftPos + BAR_X;
        int barY = this.topPos + BAR_Y;

        // The bounds are inclusive, so the hover area reaches one pixel past the right and bottom
        // edges of the filled bar rectangle.
        if (mouseX >= barX && mouseX <= barX + BAR_W && mouseY >= barY && mouseY <= barY + BAR_H) {
            CultivatorBlockEntity be = this.menu.getBlockEntity();
            // With no block entity the bar tooltip is skipped entirely, while renderBg still draws
            // an empty bar.
            if (be != null) {
                long energy = be.getEnergyStored();
                long capacity = 27500000L;
                // Unlike renderBg, this value is already a percentage from 0 to 100: 6,875,000
                // stored gives 25.0.
                double pct = capacity > 0 ? 100.0 * energy / capacity : 0.0;

                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.literal("§a§lCultivator"));
                tooltip.add(Component.literal("§fEnergy: §e" + CustomEnergyStorage.formatEnergy(energy) + " §7/ §6" + CustomEnergyStorage.formatEnergy(capacity)));
                tooltip.add(Component.literal("§7Raw: §f" + String.format(Locale.US, "%,d", energy) + " §7/ §f" + String.format(Locale.US, "%,d", capacity) + " FE"));
                tooltip.add(Component.literal("§7Buffer: §a" + String.format(Locale.US, "%.1f%%", pct)));
                tooltip.add(Component.literal("§7Max Input: §b1.00 MFE/t"));
                tooltip.add(Component.literal("§7Capacity: §f96 Storage Slots"));
                guiGraphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // The dark fill, the inset fill and the outline stack to give a one-pixel border around
        // the panel.
        guiGraphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFF0A140E);
        guiGraphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, 0xFF102016);
        guiGraphics.renderOutline(x, y, imageWidth, imageHeight, 0xFF1D4D2C);

        guiGraphics.fill(x + 2, y + 2, x + imageWidth - 2, y + 15, 0xFF132A1C);
        guiGraphics.fill(x + 2, y + 15, x + imageWidth - 2, y + 16, 0xFF00E676);
        guiGraphics.drawString(font, "§a§lCultivator", x + 8, y + 4, 0xFFFFFF);

        int barX = x + BAR_X;
        int barY = y + BAR_Y;
        guiGraphics.fill(barX, barY, barX + BAR_W, barY + BAR_H, 0xFF050D08);
        guiGraphics.renderOutline(barX, barY, BAR_W, BAR_H, 0xFF1D4D2C);

        CultivatorBlockEntity be = this.menu.getBlockEntity();
        long energy = be != null ? be.getEnergyStored() : 0L;
        long capacity = 27500000L;
        // Here the value is a fraction from 0 to 1; it is multiplied by 100 only when the text is
        // formatted.
        double pct = capacity > 0 ? (double) energy / capacity : 0.0;

        int maxFill = BAR_W - 2;
        // The fraction is clamped before scaling, so an overfull buffer still cannot draw past the
        // 214-pixel interior: 13,750,000 of 27,500,000 gives round(214 × 0.5) = 107 pixels.
        int fillW = (int) Math.round(maxFill * Math.max(0.0, Math.min(1.0, pct)));
        if (fillW > 0) {
            int sx = barX + 1, sy = barY + 1, sh = BAR_H - 2;
            // The 12-pixel inner height splits into two 6-pixel gradient bands that meet on the
            // middle colour.
            guiGraphics.fillGradient(sx, sy, sx + fillW, sy + sh / 2, 0xFF00FF7F, 0xFF00CC66);
            guiGraphics.fillGradient(sx, sy + sh / 2, sx + fillW, sy + sh, 0xFF00CC66, 0xFF008F47);
        }

        String energyStr = CustomEnergyStorage.formatEnergy(energy) + " / " + CustomEnergyStorage.formatEnergy(capacity)
                + " (" + String.format(Locale.US, "%.1f%%", pct * 100.0) + ")";
        int textW = font.width(energyStr);
        // Integer division centres the text; if the text were wider than the bar, the offset would
        // go negative and the text would start left of the bar.
        guiGraphics.drawString(font, energyStr, barX + (BAR_W - textW) / 2, barY + 3, 0xFFFFFF);

        int slotStartX = x + 7, slotStartY = y + 36;
        // The frame is 216 by 144 pixels, exactly 12 columns and 8 rows of 18-pixel cells, which
        // gives the 96 cells named in the tooltip.
        guiGraphics.fill(slotStartX - 1, slotStartY - 1, slotStartX + 216 + 1, slotStartY + 144 + 1, 0xFF060F0A);
        guiGraphics.renderOutline(slotStartX - 1, slotStartY - 1, 218, 146, 0xFF1D4D2C);
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 12; col++) {
                int sx = slotStartX + col * 18, sy = slotStartY + row * 18;
                // Each cell has a 16 by 16 fill and an 18 by 18 outline starting one pixel up and
                // to the left, so neighbouring cells share an outline line on the 18-pixel pitch.
                guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0xFF0E1F15);
                guiGraphics.renderOutline(sx - 1, sy - 1, 18, 18, 0xFF173822);
            }
        }

        // The 3 by 9 player inventory frame measures 162 by 54 pixels and is indented 34 pixels so
        // that it sits centred under the wider storage grid.
        int pStartX = x + 34, pStartY = y + 202;
        guiGraphics.fill(pStartX - 1, pStartY - 1, pStartX + 162 + 1, pStartY + 54 + 1, 0xFF060F0A);
        guiGraphics.renderOutline(pStartX - 1, pStartY - 1, 164, 56, 0xFF1D4D2C);
        for (int si = 0; si < 3; si++) {
            for (int sj = 0; sj < 9; sj++) {
                int sx = pStartX + sj * 18, sy = pStartY + si * 18;
                guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0xFF0E1F15);
                guiGraphics.renderOutline(sx - 1, sy - 1, 18, 18, 0xFF173822);
            }
        }
        // The hotbar starts 60 pixels below the inventory grid, which leaves a 6-pixel gap under
        // its 54-pixel height.
        int hotbarY = y + 262;
        guiGraphics.fill(pStartX - 1, hotbarY - 1, pStartX + 162 + 1, hotbarY + 18 + 1, 0xFF060F0A);
        guiGraphics.renderOutline(pStartX - 1, hotbarY - 1, 164, 20, 0xFF1D4D2C);
        for (int si = 0; si < 9; si++) {
            int sx = pStartX + si * 18;
            guiGraphics.fill(sx, hotbarY, sx + 16, hotbarY + 16, 0xFF0E1F15);
            guiGraphics.renderOutline(sx - 1, hotbarY - 1, 18, 18, 0xFF173822);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel because the container screen translates
        // before calling renderLabels. Overriding this method drops the default title label, since
        // renderBg draws the title itself.
        guiGraphics.drawString(font, Component.translatable("container.inventory"), 34, 189, 0x88CCAA, false);
    }
}

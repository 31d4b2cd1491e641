/*
 * Draws the Pluckor container screen entirely from fills, gradients and outlines on a 230 by 286
 * panel, with an amber palette. Each frame, renderBg reads the block entity's stored energy
 * against a hard-coded capacity of 27,500,000 to size and label the energy bar. It then draws a
 * 96-cell storage grid, the player inventory and the hotbar. render adds an energy tooltip when
 * the cursor is over the bar.
 */
package net.alrono.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.alrono.block.entity.PluckorBlockEntity;
import net.alrono.energy.CustomEnergyStorage;
import net.alrono.init.AlronoModScreens;
import net.alrono.world.inventory.PluckorGuiMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class PluckorGuiScreen extends AbstractContainerScreen<PluckorGuiMenu> implements AlronoModScreens.ScreenAccessor {

    /**
     * These offsets are relative to the panel origin; both render methods add leftPos and topPos
     * to them, so the hover region and the drawn bar match.
     */
    private static final int BAR_X = 7, BAR_Y = 18;
    private static final int BAR_W = 216, BAR_H = 14;

    public PluckorGuiScreen(PluckorGuiMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
        // Assigned before init runs, because init derives leftPos and topPos by centring these
        // dimensions on the window.
        this.imageWidth = 230;
        this.imageHeight = 286;
    }

    /**
     * Intentionally left empty: no state arrives through this hook, and the energy display is
     * re-read from the block entity on every frame.
     */
    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Background, slots and labels come from super.render, so the energy tooltip added
        // afterwards appears above everything else.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);

        int barX = this.leftPos + BAR_X;
        int barY = this.topPos + BAR_Y;

        // Inclusive comparisons make the hover region one pixel larger on the right and bottom
        // than the bar's fill.
        if (mouseX >= barX && mouseX <= barX + BAR_W && mouseY >= barY && mouseY <= barY + BAR_H) {
            PluckorBlockEntity be = this.menu.getBlockEntity();
            if (be != null) {
                long energy = be.getEnergyStored();
                long capacity = 27500000L;
                // Scaled to 0 to 100 for the tooltip text; for example, 20,625,000 stored yields
                // 75.0.
                double pct = capacity > 0 ? 100.0 * energy / capacity : 0.0;

                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.literal("§6§lPluckor"));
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

        // An outer fill, an inset fill one pixel in, and an outline together form the framed
        // panel.
        guiGraphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFF140F08);
        guiGraphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, 0xFF1F170D);
        guiGraphics.renderOutline(x, y, imageWidth, imageHeight, 0xFF543C1A);

        guiGraphics.fill(x + 2, y + 2, x + imageWidth - 2, y + 15, 0xFF2B1F11);
        guiGraphics.fill(x + 2, y + 15, x + imageWidth - 2, y + 16, 0xFFFFB300);
        guiGraphics.drawString(font, "§6§lPluckor", x + 8, y + 4, 0xFFFFFF);

        int barX = x + BAR_X;
        int barY = y + BAR_Y;
        guiGraphics.fill(barX, barY, barX + BAR_W, barY + BAR_H, 0xFF0D0A05);
        guiGraphics.renderOutline(barX, barY, BAR_W, BAR_H, 0xFF543C1A);

        PluckorBlockEntity be = this.menu.getBlockEntity();
        long energy = be != null ? be.getEnergyStored() : 0L;
        long capacity = 27500000L;
        // This is a fraction from 0 to 1, unlike the tooltip's percentage, and it is scaled by 100
        // only for the label.
        double pct = capacity > 0 ? (double) energy / capacity : 0.0;

        int maxFill = BAR_W - 2;
        // Clamping keeps the fill within the 214-pixel interior even if the stored energy exceeds
        // the capacity: 20,625,000 gives round(214 × 0.75) = 161.
        int fillW = (int) Math.round(maxFill * Math.max(0.0, Math.min(1.0, pct)));
        if (fillW > 0) {
            int sx = barX + 1, sy = barY + 1, sh = BAR_H - 2;
            // The two gradients each cover half of the 12-pixel interior height and share the
            // middle colour where they meet.
            guiGraphics.fillGradient(sx, sy, sx + fillW, sy + sh / 2, 0xFFFFCA28, 0xFFFFA000);
            guiGraphics.fillGradient(sx, sy + sh / 2, sx + fillW, sy + sh, 0xFFFFA000, 0xFFFF6F00);
        }

        String energyStr = CustomEnergyStorage.formatEnergy(energy) + " / " + CustomEnergyStorage.formatEnergy(capacity)
                + " (" + String.format(Locale.US, "%.1f%%", pct * 100.0) + ")";
        int textW = font.width(energyStr);
        // The text is centred by integer division and drawn over the fill at 3 pixels down.
        guiGraphics.drawString(font, energyStr, barX + (BAR_W - textW) / 2, barY + 3, 0xFFFFFF);

        int slotStartX = x + 7, slotStartY = y + 36;
        // 216 by 144 equals 12 columns and 8 rows of 18 pixels, the 96 storage cells.
        guiGraphics.fill(slotStartX - 1, slotStartY - 1, slotStartX + 216 + 1, slotStartY + 144 + 1, 0xFF0F0A05);
        guiGraphics.renderOutline(slotStartX - 1, slotStartY - 1, 218, 146, 0xFF543C1A);
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 12; col++) {
                int sx = slotStartX + col * 18, sy = slotStartY + row * 18;
                // The 16-pixel fill plus an 18-pixel outline offset by one pixel lets adjacent
                // cells share border lines.
                guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0xFF1C140C);
                guiGraphics.renderOutline(sx - 1, sy - 1, 18, 18, 0xFF3D2A12);
            }
        }

        // The player inventory grid is 9 cells wide (162 pixels), so it starts 34 pixels in to
        // centre under the 216-pixel storage frame.
        int pStartX = x + 34, pStartY = y + 202;
        guiGraphics.fill(pStartX - 1, pStartY - 1, pStartX + 162 + 1, pStartY + 54 + 1, 0xFF0F0A05);
        guiGraphics.renderOutline(pStartX - 1, pStartY - 1, 164, 56, 0xFF543C1A);
        for (int si = 0; si < 3; si++) {
            for (int sj = 0; sj < 9; sj++) {
                int sx = pStartX + sj * 18, sy = pStartY + si * 18;
                guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0xFF1C140C);
                guiGraphics.renderOutline(sx - 1, sy - 1, 18, 18, 0xFF3D2A12);
            }
        }
        // The hotbar's y is 60 below the inventory start, placing it 6 pixels below the 54-pixel
        // grid.
        int hotbarY = y + 262;
        guiGraphics.fill(pStartX - 1, hotbarY - 1, pStartX + 162 + 1, hotbarY + 18 + 1, 0xFF0F0A05);
        guiGraphics.renderOutline(pStartX - 1, hotbarY - 1, 164, 20, 0xFF543C1A);
        for (int si = 0; si < 9; si++) {
            int sx = pStartX + si * 18;
            guiGraphics.fill(sx, hotbarY, sx + 16, hotbarY + 16, 0xFF1C140C);
            guiGraphics.renderOutline(sx - 1, hotbarY - 1, 18, 18, 0xFF3D2A12);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Drawn in panel-relative coordinates. Because this override replaces the default, only
        // the inventory label appears; the title comes from renderBg.
        guiGraphics.drawString(font, Component.translatable("container.inventory"), 34, 189, 0xDDAA66, false);
    }
}

/*
 * Renders the solar panel screen: a tier-named title, an energy bar with centred text, a
 * maximum-output line and empty player inventory cells, all drawn from fills and outlines. Unlike
 * the fixed-capacity machine screens, capacity and output come from the block entity's
 * SolarPanelTier. When the block entity is absent, renderBg falls back to the ADVANCED tier and
 * zero energy. render shows a detailed tooltip while the cursor is over the bar.
 */
package net.alrono.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.alrono.block.SolarPanelTier;
import net.alrono.block.entity.SolarPanelBlockEntity;
import net.alrono.energy.CustomEnergyStorage;
import net.alrono.world.inventory.SolarPanelMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SolarPanelScreen extends AbstractContainerScreen<SolarPanelMenu> {

    /**
     * These offsets are relative to the panel, and both the hover test and the bar drawing add
     * leftPos and topPos to them.
     */
    private static final int BAR_X = 10, BAR_Y = 28;
    private static final int BAR_W = 156, BAR_H = 22;

    public SolarPanelScreen(SolarPanelMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Set before init so that the standard centring computes leftPos and topPos for a 176 by
        // 166 panel.
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The tooltip is drawn after super.render has painted the background and slots, so it
        // stays on top.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);

        int barX = this.leftPos + BAR_X;
        int barY = this.topPos + BAR_Y;

        // Inclusive bounds: the hover area extends one pixel past the bar's right and bottom fill
        // edges.
        if (mouseX >= barX && mouseX <= barX + BAR_W && mouseY >= barY && mouseY <= barY + BAR_H) {
            SolarPanelBlockEntity be = this.menu.getBlockEntity();
            if (be != null) {
                SolarPanelTier tier = be.getTier();
                long energy = be.getExactEnergy();
                long capacity = tier.getStorage();
                // The capacity check guards against division by zero for a tier with zero storage.
                // Example: 500 of 2,000 gives 25.0.
                double pct = capacity > 0 ? 100.0 * energy / capacity : 0.0;

                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.literal("§6§l" + tier.getEnglishName()));
                tooltip.add(Component.literal("§fEnergy: §e" + CustomEnergyStorage.formatEnergy(energy) + " §7/ §6" + CustomEnergyStorage.formatEnergy(capacity)));
                tooltip.add(Component.literal("§7Raw: §f" + String.format(Locale.US, "%,d", energy) + " §7/ §f" + String.format(Locale.US, "%,d", capacity) + " FE"));
                tooltip.add(Component.literal("§7Charge: §a" + String.format(Locale.US, "%.1f%%", pct)));
                tooltip.add(Component.literal("§7Max Output: §b" + CustomEnergyStorage.formatEnergy(tier.getMaxOutput()) + "/t"));
                guiGraphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        guiGraphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFF14151D);
        guiGraphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, 0xFF1C1E2A);
        guiGraphics.renderOutline(x, y, imageWidth, imageHeight, 0xFF353A4F);

        guiGraphics.fill(x + 2, y + 2, x + imageWidth - 2, y + 16, 0xFF25293A);
        guiGraphics.fill(x + 2, y + 16, x + imageWidth - 2, y + 17, 0xFF00E5FF);

        SolarPanelBlockEntity be = this.menu.getBlockEntity();
        // The ADVANCED fallback keeps the title and capacity drawable when no block entity is
        // attached.
        SolarPanelTier tier = be != null ? be.getTier() : SolarPanelTier.ADVANCED;
        guiGraphics.drawString(font, "§b§l" + tier.getEnglishName(), x + 8, y + 5, 0xFFFFFF);

        int barX = x + BAR_X;
        int barY = y + BAR_Y;
        guiGraphics.fill(barX, barY, barX + BAR_W, barY + BAR_H, 0xFF0B0C12);
        guiGraphics.renderOutline(barX, barY, BAR_W, BAR_H, 0xFF353C52);

        long energy = be != null ? be.getExactEnergy() : 0L;
        long capacity = tier.getStorage();
        // As a fraction, 0 to 1; a zero-capacity tier shows an empty bar at 0.0%.
        double pct = capacity > 0 ? (double) energy / capacity : 0.0;

        // The fill is inset 2 pixels on every side, so its width is BAR_W - 4 = 152 and its height
        // is BAR_H - 4 = 18. For example, half charge gives round(152 × 0.5) = 76 pixels.
        int maxFill = BAR_W - 4;
        int fillW = (int) Math.round(maxFill * Math.max(0.0, Math.min(1.0, pct)));
        if (fillW > 0) {
            int sx = barX + 2, sy = barY + 2, sh = BAR_H - 4;
            // The 18-pixel fill splits into two 9-pixel gradient bands that meet on the shared
            // middle colour.
            guiGraphics.fillGradient(sx, sy, sx + fillW, sy + sh / 2, 0xFFFFD700, 0xFFFFA500);
            guiGraphics.fillGradient(sx, sy + sh / 2, sx + fillW, sy + sh, 0xFFFFA500, 0xFFFF6F00);
        }

        String energyStr = CustomEnergyStorage.formatEnergy(energy) + " / " + CustomEnergyStorage.formatEnergy(capacity)
                + " (" + String.format(Locale.US, "%.1f%%", pct * 100.0) + ")";
        int textWidth = font.width(energyStr);
        int textX = barX + (BAR_W - textWidth) / 2;
        int textY = barY + 7;
        // Drawn with a shadow; centring uses integer division, so the text shifts left of the bar
        // if it is wider than 156 pixels.
        guiGraphics.drawString(font, energyStr, textX, textY, 0xFFFFFF, true);

        guiGraphics.drawString(font, "§7Max Output: §b" + CustomEnergyStorage.formatEnergy(tier.getMaxOutput()) + "/t", x + 10, y + 60, 0xFFFFFF);

        int invStartX = x + 7, invStartY = y + 83;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = invStartX + col * 18, sy = invStartY + row * 18;
                // Here each cell is a full 18 by 18 fill with an outline on the same rectangle,
                // laid out on an 18-pixel pitch.
                guiGraphics.fill(sx, sy, sx + 18, sy + 18, 0xFF0E0F16);
                guiGraphics.renderOutline(sx, sy, 18, 18, 0xFF2B2F40);
            }
        }
        // 141 = 83 + 54 + 4, so the hotbar sits 4 pixels below the three inventory rows.
        int hotbarY = y + 141;
        for (int col = 0; col < 9; col++) {
            int sx = invStartX + col * 18;
            guiGraphics.fill(sx, hotbarY, sx + 18, hotbarY + 18, 0xFF0E0F16);
            guiGraphics.renderOutline(sx, hotbarY, 18, 18, 0xFF2B2F40);
        }
    }

    /**
     * Left empty, so neither the default title nor the inventory label is drawn; the title is
     * painted in renderBg instead.
     */
    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }
}

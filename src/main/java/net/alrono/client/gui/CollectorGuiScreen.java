/*
 * Draws the collector's panel in flat fills at the pixel offsets CollectorGuiMenu gives its slots,
 * so each drawn cell sits under a real slot. renderBg paints the frame, the title bar, the 96-cell
 * grid, the 27-cell inventory and the 9-cell hotbar. renderLabels adds only the inventory caption,
 * and render adds hover tooltips after the base pass.
 */
package net.alrono.client.gui;

import net.alrono.world.inventory.CollectorGuiMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Collector screen: a 230x286 panel with the 12x8 storage grid and the player inventory, drawn
 * with flat fills in violet tones. The collector stores no energy, so there is no bar.
 */
public class CollectorGuiScreen extends AbstractContainerScreen<CollectorGuiMenu> {

    public CollectorGuiScreen(CollectorGuiMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
        // These sizes must be set here, before init, where the base class centres the panel from
        // them to get leftPos and topPos.
        this.imageWidth = 230;
        this.imageHeight = 286;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // Tooltips come after super.render so they are drawn over the slots and items.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // Outer fill, then a fill one pixel in, then an outline that redraws the outermost ring of
        // pixels.
        guiGraphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFF110A18);
        guiGraphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, 0xFF1A1024);
        guiGraphics.renderOutline(x, y, imageWidth, imageHeight, 0xFF45266B);

        // The title bar covers rows 2 to 14, with a one-pixel accent line at row 15.
        guiGraphics.fill(x + 2, y + 2, x + imageWidth - 2, y + 15, 0xFF24153A);
        guiGraphics.fill(x + 2, y + 15, x + imageWidth - 2, y + 16, 0xFFB266FF);
        guiGraphics.drawString(font, "§d§lCollector", x + 8, y + 4, 0xFFFFFF);

        // The grid sits where the menu puts the 96 slots: 12 columns x 18 px = 216 and 8 rows x
        // 18 px = 144, with a one-pixel frame.
        int slotStartX = x + 7, slotStartY = y + 36;
        guiGraphics.fill(slotStartX - 1, slotStartY - 1, slotStartX + 216 + 1, slotStartY + 144 + 1, 0xFF0C0612);
        guiGraphics.renderOutline(slotStartX - 1, slotStartY - 1, 218, 146, 0xFF45266B);
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 12; col++) {
                // Cells are 16 px with the outline one pixel outside, at an 18 px pitch: column
                // 11, row 7 lands at x+205, y+162.
                int sx = slotStartX + col * 18, sy = slotStartY + row * 18;
                guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0xFF1E1230);
                guiGraphics.renderOutline(sx - 1, sy - 1, 18, 18, 0xFF331D4F);
            }
        }

        // Starting 34 px in matches the menu's slot x of 34; 9 columns by 18 px give 162, and 3
        // rows give 54, ending at y+256.
        int pStartX = x + 34, pStartY = y + 202;
        guiGraphics.fill(pStartX - 1, pStartY - 1, pStartX + 162 + 1, pStartY + 54 + 1, 0xFF0C0612);
        guiGraphics.renderOutline(pStartX - 1, pStartY - 1, 164, 56, 0xFF45266B);
        for (int si = 0; si < 3; si++) {
            for (int sj = 0; sj < 9; sj++) {
                int sx = pStartX + sj * 18, sy = pStartY + si * 18;
                guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0xFF1E1230);
                guiGraphics.renderOutline(sx - 1, sy - 1, 18, 18, 0xFF331D4F);
            }
        }
        // The hotbar starts 6 px below the inventory grid (202+54=256), at the same y the menu
        // gives hotbar slots 0 to 8.
        int hotbarY = y + 262;
        guiGraphics.fill(pStartX - 1, hotbarY - 1, pStartX + 162 + 1, hotbarY + 18 + 1, 0xFF0C0612);
        guiGraphics.renderOutline(pStartX - 1, hotbarY - 1, 164, 20, 0xFF45266B);
        for (int si = 0; si < 9; si++) {
            int sx = pStartX + si * 18;
            guiGraphics.fill(sx, hotbarY, sx + 16, hotbarY + 16, 0xFF1E1230);
            guiGraphics.renderOutline(sx - 1, hotbarY - 1, 18, 18, 0xFF331D4F);
        }
    }

    /**
     * Label coordinates are relative to leftPos and topPos, so (34, 189) puts the caption 13 px
     * above the inventory grid at 202.
     */
    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Not calling super drops the default labels; renderBg draws the title instead.
        guiGraphics.drawString(font, Component.translatable("container.inventory"), 34, 189, 0xCC99FF, false);
    }
}

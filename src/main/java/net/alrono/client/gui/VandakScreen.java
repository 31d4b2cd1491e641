/*
 * Draws the client screen for the Vandak menu as a hand-painted 176 by 174 panel, with an energy
 * bar, a fixed max-input line and the player inventory grid, plus a detailed energy tooltip while
 * the mouse is over the bar. Both renderBg and render read the stored energy from the menu's block
 * entity on every frame and divide it by the same fixed capacity of 80,300,000, so the bar fill
 * and the tooltip percentage agree. The BAR_* constants are shared by the drawing code and the
 * hover test, so moving the bar only means changing them.
 */
package net.alrono.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.alrono.block.entity.VandakBlockEntity;
import net.alrono.energy.CustomEnergyStorage;
import net.alrono.world.inventory.VandakMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class VandakScreen extends AbstractContainerScreen<VandakMenu> {

	/**
	 * Energy bar rectangle relative to the panel's top-left corner; renderBg draws it here and
	 * render uses the same values for its hover test.
	 */
	private static final int BAR_X = 12;
	private static final int BAR_Y = 27;
	private static final int BAR_W = 152;
	private static final int BAR_H = 18;

	public VandakScreen(VandakMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		// The base class uses this panel size to compute leftPos/topPos, and renderBg uses it for
		// every border fill.
		this.imageWidth = 176;
		this.imageHeight = 174;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// The base call draws the background, slots and labels, then item tooltips follow, so the
		// energy tooltip drawn below lands on top of them.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);

		int ex = leftPos + BAR_X, ey = topPos + BAR_Y;
		// Both ends of the range are inclusive, so the hover area is one pixel wider and taller
		// than the drawn bar (153 by 19).
		if (mouseX >= ex && mouseX <= ex + BAR_W && mouseY >= ey && mouseY <= ey + BAR_H) {
			VandakBlockEntity vandak = menu.getBlockEntity();
			// No tooltip is shown when the menu has no block entity, whereas renderBg falls back
			// to zero energy.
			if (vandak != null) {
				long energy = vandak.getEnergyStored();
				long capacity = 80300000L;
				// This is a 0 to 100 percentage, while renderBg keeps a 0 to 1 fraction;
				// 40,150,000 stored gives 50.0.
				double pct = capacity > 0 ? 100.0 * energy / capacity : 0;

				List<Component> tooltip = new ArrayList<>();
				tooltip.add(Component.literal("§b§lVandak"));
				tooltip.add(Component.literal("§fEnergy: §e" + CustomEnergyStorage.formatEnergy(energy) + " §7/ §6" + CustomEnergyStorage.formatEnergy(capacity)));
				// Locale.US keeps the thousands separator a comma whatever the player's locale is,
				// e.g. 40,150,000.
				tooltip.add(Component.literal("§7Raw: §f" + String.format(Locale.US, "%,d", energy) + " §7/ §f" + String.format(Locale.US, "%,d", capacity) + " FE"));
				tooltip.add(Component.literal("§7Buffer: §a" + String.format(Locale.US, "%.1f%%", pct)));
				tooltip.add(Component.literal("§7Max Input: §b1.00 MFE/t"));
				guiGraphics.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
			}
		}
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		int left = leftPos;
		int top = topPos;

		// Outer border
		guiGraphics.fill(left, top, left + imageWidth, top + imageHeight, 0xFF08121A);
		// Main panel background
		guiGraphics.fill(left + 1, top + 1, left + imageWidth - 1, top + imageHeight - 1, 0xFF0F1E2B);
		// Border
		guiGraphics.renderOutline(left, top, imageWidth, imageHeight, 0xFF4A8FB8);

		// Title bar
		guiGraphics.fill(left + 2, top + 2, left + imageWidth - 2, top + 16, 0xFF142738);
		guiGraphics.fill(left + 2, top + 16, left + imageWidth - 2, top + 17, 0xFF89CFF0);
		guiGraphics.drawString(font, "§b§lVandak", left + 8, top + 5, 0xFFFFFF);

		// Energy bar (drawn as background)
		int ex = left + BAR_X, ey = top + BAR_Y;
		// The dark trough is filled before the gradient so the empty part of the bar shows
		// through.
		guiGraphics.fill(ex, ey, ex + BAR_W, ey + BAR_H, 0xFF050B10);
		guiGraphics.renderOutline(ex, ey, BAR_W, BAR_H, 0xFF2D5975);

		VandakBlockEntity vandak = menu.getBlockEntity();
		long energy = vandak != null ? vandak.getEnergyStored() : 0;
		long capacity = 80300000L;
		// Fraction of capacity; a missing block entity gives 0 and an empty bar.
		double pct = capacity > 0 ? (double) energy / capacity : 0;
		int maxFill = BAR_W - 4;
		// The fraction is clamped to 0..1 so overfull or negative storage never draws outside the
		// 148-pixel inner width; with 40,150,000 stored, round(148 * 0.5) gives 74 pixels.
		int fillW = (int) Math.round(maxFill * Math.max(0, Math.min(1, pct)));
		if (fillW > 0) {
			int fx = ex + 2, fy = ey + 2, fh = BAR_H - 4;
			// The fill is inset 2 pixels inside the outline and is 14 pixels high, split into two
			// 7-pixel gradient halves.
			guiGraphics.fillGradient(fx, fy, fx + fillW, fy + fh / 2, 0xFF89CFF0, 0xFF5BA4D4);
			guiGraphics.fillGradient(fx, fy + fh / 2, fx + fillW, fy + fh, 0xFF5BA4D4, 0xFF2D6F99);
		}

		String energyStr = CustomEnergyStorage.formatEnergy(energy) + " / " + CustomEnergyStorage.formatEnergy(capacity) + " (" + String.format(Locale.US, "%.1f%%", pct * 100) + ")";
		int sw = font.width(energyStr);
		// The text is centered with integer division; text wider than the bar gets a negative
		// offset and spills past both edges.
		guiGraphics.drawString(font, energyStr, ex + (BAR_W - sw) / 2, ey + 5, 0xFFFFFF);

		// Info bar
		int infoY = top + 50;
		guiGraphics.fill(left + 12, infoY, left + imageWidth - 12, infoY + 16, 0xFF0A1620);
		guiGraphics.renderOutline(left + 12, infoY, imageWidth - 24, 16, 0xFF1E3D52);
		String infoStr = "§bMax Input: §f1,000,000 FE/t";
		int iw = font.width(infoStr);
		// This text is centered across the whole panel width, not the inset info box.
		guiGraphics.drawString(font, infoStr, left + (imageWidth - iw) / 2, infoY + 4, 0xFFFFFF);

		// Player inventory area
		int invX = left + 7, invY = top + 87;
		guiGraphics.fill(invX, invY, invX + 162, invY + 54, 0xFF060D13);
		guiGraphics.renderOutline(invX, invY, 162, 54, 0xFF1E3D52);

		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Cells sit at an 18-pixel pitch, with a 16-pixel fill framed by a 1-pixel
				// outline; row 2, col 8 lands at left + 152, top + 124.
				int sx = left + 8 + col * 18, sy = top + 88 + row * 18;
				guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0xFF0F1F2C);
				guiGraphics.renderOutline(sx - 1, sy - 1, 18, 18, 0xFF274D69);
			}
		}
		int hotbarY = top + 147;
		guiGraphics.fill(invX, hotbarY, invX + 162, hotbarY + 18, 0xFF060D13);
		guiGraphics.renderOutline(invX, hotbarY, 162, 18, 0xFF1E3D52);
		for (int col = 0; col < 9; col++) {
			int sx = left + 8 + col * 18;
			// The hotbar cells use the same pitch as the main grid but start at top + 148, below
			// the framed three-row area that ends at top + 141.
			guiGraphics.fill(sx, top + 148, sx + 16, top + 148 + 16, 0xFF0F1F2C);
			guiGraphics.renderOutline(sx - 1, top + 147, 18, 18, 0xFF274D69);
		}
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// The base class translates to leftPos/topPos before calling this, so these coordinates
		// are panel-relative; y 74 sits above the inventory area at 87, and false turns off the
		// text shadow.
		guiGraphics.drawString(this.font, Component.translatable("container.inventory"), 8, 74, 0x89CFF0, false);
	}
}

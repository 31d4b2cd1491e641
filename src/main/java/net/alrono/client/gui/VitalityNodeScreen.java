/*
 * Draws the client screen for the Vitality Node menu: an energy bar, a toggle button showing the
 * aura state, and the player inventory grid, with tooltips for both the bar and the button.
 * renderBg reads the stored energy and the active flag from the menu's block entity on every
 * frame, so the bar and the button label follow whatever state that entity holds on the client. A
 * left click on the button only asks the game mode to send button id 0 for this container; the
 * screen changes no state locally. The BAR_* and BTN_* constants are shared by the drawing code,
 * the hover tests and the click test.
 */
package net.alrono.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.alrono.block.entity.VitalityNodeBlockEntity;
import net.alrono.energy.CustomEnergyStorage;
import net.alrono.world.inventory.VitalityNodeMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

public class VitalityNodeScreen extends AbstractContainerScreen<VitalityNodeMenu> {

	private static final int BAR_X = 12;
	private static final int BAR_Y = 26;
	private static final int BAR_W = 152;
	private static final int BAR_H = 18;
	/**
	 * The button rectangle spans y 48 to 68, below the bar's y 26 to 44, so the two hover tooltips
	 * in render never show at the same time.
	 */
	private static final int BTN_X = 12;
	private static final int BTN_Y = 48;
	private static final int BTN_W = 152;
	private static final int BTN_H = 20;

	public VitalityNodeScreen(VitalityNodeMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		this.imageWidth = 176;
		this.imageHeight = 174;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);

		// Tooltip for energy bar
		int ex = leftPos + BAR_X, ey = topPos + BAR_Y;
		// Both ends are inclusive, so the hover area is 153 by 19, one pixel larger than the drawn
		// bar.
		if (mouseX >= ex && mouseX <= ex + BAR_W && mouseY >= ey && mouseY <= ey + BAR_H) {
			VitalityNodeBlockEntity node = menu.getBlockEntity();
			if (node != null) {
				long energy = node.getEnergyStored();
				long capacity = 80300000L;
				// This is a 0 to 100 percentage, while renderBg keeps a 0 to 1 fraction;
				// 40,150,000 stored gives 50.0.
				double pct = capacity > 0 ? 100.0 * energy / capacity : 0;

				List<Component> tooltip = new ArrayList<>();
				tooltip.add(Component.literal("§a§lVitality Node"));
				tooltip.add(Component.literal("§fEnergy: §e" + CustomEnergyStorage.formatEnergy(energy) + " §7/ §6" + CustomEnergyStorage.formatEnergy(capacity)));
				tooltip.add(Component.literal("§7Raw: §f" + String.format(Locale.US, "%,d", energy) + " §7/ §f" + String.format(Locale.US, "%,d", capacity) + " FE"));
				tooltip.add(Component.literal("§7Buffer: §a" + String.format(Locale.US, "%.1f%%", pct)));
				// Radius and idle drain are fixed text here, not values read from the block
				// entity.
				tooltip.add(Component.literal("§7Radius: §b5.0 Blocks"));
				tooltip.add(Component.literal("§7Idle Drain: §e50 FE/t"));
				guiGraphics.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
			}
		}

		// Tooltip for button
		int bx = leftPos + BTN_X, by = topPos + BTN_Y;
		// The button tooltip is drawn even when the menu has no block entity.
		if (mouseX >= bx && mouseX <= bx + BTN_W && mouseY >= by && mouseY <= by + BTN_H) {
			List<Component> tooltip = new ArrayList<>();
			tooltip.add(Component.literal("§eClick to Toggle Aura State"));
			guiGraphics.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
		}
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Only the left button (0) is handled here; other buttons, and clicks outside the
		// rectangle, go to the base class for normal slot handling.
		if (button == 0) {
			int bx = leftPos + BTN_X, by = topPos + BTN_Y;
			if (mouseX >= bx && mouseX <= bx + BTN_W && mouseY >= by && mouseY <= by + BTN_H) {
				if (minecraft != null && minecraft.gameMode != null) {
					// Sends the menu's container id with button id 0 through the game mode, which
					// the server-side menu receives as a menu button click.
					minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
					minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
					// Returning true consumes the click so the base class does not also process
					// it.
					return true;
				}
			}
		}
		// This is also reached when minecraft or its game mode is null, so the click is then
		// handled as an ordinary one with no toggle request.
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		int left = leftPos;
		int top = topPos;

		// Outer border + main panel
		guiGraphics.fill(left, top, left + imageWidth, top + imageHeight, 0xFF0B2119);
		guiGraphics.fill(left + 1, top + 1, left + imageWidth - 1, top + imageHeight - 1, 0xFF123126);
		guiGraphics.renderOutline(left, top, imageWidth, imageHeight, 0xFF3DD9A5);

		// Title bar
		guiGraphics.fill(left + 2, top + 2, left + imageWidth - 2, top + 16, 0xFF1B4536);
		guiGraphics.fill(left + 2, top + 16, left + imageWidth - 2, top + 17, 0xFF5CFFBE);
		guiGraphics.drawString(font, "§a§lVitality Node", left + 8, top + 5, 0xFFFFFF);

		// Energy bar
		int ex = left + BAR_X, ey = top + BAR_Y;
		guiGraphics.fill(ex, ey, ex + BAR_W, ey + BAR_H, 0xFF081812);
		guiGraphics.renderOutline(ex, ey, BAR_W, BAR_H, 0xFF2CC490);

		VitalityNodeBlockEntity node = menu.getBlockEntity();
		long energy = node != null ? node.getEnergyStored() : 0;
		long capacity = 80300000L;
		double pct = capacity > 0 ? (double) energy / capacity : 0;
		int maxFill = BAR_W - 4;
		// The fraction is clamped to 0..1 to stay within the 148-pixel inner width; with
		// 20,075,000 stored, round(148 * 0.25) gives 37 pixels.
		int fillW = (int) Math.round(maxFill * Math.max(0, Math.min(1, pct)));

		if (fillW > 0) {
			// The fill is inset 2 pixels inside the outline and is 14 pixels high, drawn as two
			// 7-pixel gradient halves.
			int fx = ex + 2, fy = ey + 2, fh = BAR_H - 4;
			guiGraphics.fillGradient(fx, fy, fx + fillW, fy + fh / 2, 0xFF66FFB2, 0xFF2EE694);
			guiGraphics.fillGradient(fx, fy + fh / 2, fx + fillW, fy + fh, 0xFF2EE694, 0xFF00C774);
		}

		String energyStr = CustomEnergyStorage.formatEnergy(energy) + " / " + CustomEnergyStorage.formatEnergy(capacity) + " (" + String.format(Locale.US, "%.1f%%", pct * 100) + ")";
		int sw = font.width(energyStr);
		guiGraphics.drawString(font, energyStr, ex + (BAR_W - sw) / 2, ey + 5, 0xFFFFFF);

		// Toggle Aura button
		int bx = left + BTN_X, by = top + BTN_Y;
		// A missing block entity shows the button as inactive.
		boolean isActive = node != null && node.isActive();
		// The bounds match the click test in mouseClicked exactly, so the hover highlight covers
		// the same area that sends the toggle.
		boolean hovered = mouseX >= bx && mouseX <= bx + BTN_W && mouseY >= by && mouseY <= by + BTN_H;

		int btnBg;
		int btnBorder;
		// Four color pairs are chosen here: one for each state, each with a brighter variant while
		// the mouse is over the button.
		if (isActive) {
			btnBg = hovered ? 0xFF1D5C44 : 0xFF144734;
			btnBorder = hovered ? 0xFF5CFFBE : 0xFF3DD9A5;
		} else {
			btnBg = hovered ? 0xFF3D181D : 0xFF2B1014;
			btnBorder = hovered ? 0xFFFF4D63 : 0xFFCC3347;
		}

		guiGraphics.fill(bx, by, bx + BTN_W, by + BTN_H, btnBg);
		guiGraphics.renderOutline(bx, by, BTN_W, BTN_H, btnBorder);

		String btnLabel = isActive ? "§aAURA ACTIVE" : "§cAURA INACTIVE";
		int labelW = font.width(btnLabel);
		// by + 6 places the text line inside the 20-pixel button; horizontal centering uses
		// integer division, like the bar text.
		guiGraphics.drawString(font, btnLabel, bx + (BTN_W - labelW) / 2, by + 6, 0xFFFFFF);

		// Player inventory area
		int invX = left + 7, invY = top + 87;
		guiGraphics.fill(invX, invY, invX + 162, invY + 54, 0xFF091C15);
		guiGraphics.renderOutline(invX, invY, 162, 54, 0xFF2CC490);

		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Cells sit at an 18-pixel pitch, with a 16-pixel fill framed by a 1-pixel
				// outline; row 2, col 8 lands at left + 152, top + 124.
				int sx = left + 8 + col * 18, sy = top + 88 + row * 18;
				guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0xFF14362A);
				guiGraphics.renderOutline(sx - 1, sy - 1, 18, 18, 0xFF215945);
			}
		}
		int hotbarY = top + 147;
		guiGraphics.fill(invX, hotbarY, invX + 162, hotbarY + 18, 0xFF091C15);
		guiGraphics.renderOutline(invX, hotbarY, 162, 18, 0xFF2CC490);
		for (int col = 0; col < 9; col++) {
			int sx = left + 8 + col * 18;
			// The hotbar row uses the same column pitch but starts at top + 148, below the
			// three-row area that ends at top + 141.
			guiGraphics.fill(sx, top + 148, sx + 16, top + 148 + 16, 0xFF14362A);
			guiGraphics.renderOutline(sx - 1, top + 147, 18, 18, 0xFF215945);
		}
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// The coordinates are panel-relative, because the base class translates to leftPos/topPos
		// before calling this; false disables the text shadow.
		guiGraphics.drawString(this.font, Component.translatable("container.inventory"), 8, 74, 0x5CFFBE, false);
	}
}

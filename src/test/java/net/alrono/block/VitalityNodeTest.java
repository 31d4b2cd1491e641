/*
 * Tests for the Vitality Node, an aura block that gives nearby allies Regeneration and pays for it
 * from stored energy. `floor` lays stone, `place` reuses the Vandak helper with a node item, and
 * `toggle` opens the node's menu and presses its button 0. The aura state is kept both on the
 * block entity (`isActive`) and in the level's VitalityNodeSavedData, and the tests check that
 * both agree. `alignToEighthTick` lines the tests up with an eight-tick cycle so the energy totals
 * can be asserted exactly.
 */
package net.alrono.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.alrono.TestWorld;
import net.alrono.block.VitalityNodeHandler.VitalityNodeSavedData;
import net.alrono.block.entity.VitalityNodeBlockEntity;
import net.alrono.init.AlronoModItems;
import net.alrono.world.inventory.VitalityNodeMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class VitalityNodeTest {
    static final ServerLevel LEVEL = TestWorld.LEVEL;

    static void floor(BlockPos pos) {
        // A 31 by 21 stone floor one block below pos, from x -10 to 20 and z -10 to 10. It covers
        // the second node placed at x +12 in the hurt-entity test.
        for (int x = -10; x <= 20; x++)
            for (int z = -10; z <= 10; z++) LEVEL.setBlockAndUpdate(pos.offset(x, -1, z), Blocks.STONE.defaultBlockState());
    }

    static VitalityNodeBlockEntity place(ServerPlayer player, BlockPos pos, int energy) {
        return VandakTest.place(player, pos, VandakTest.charged(AlronoModItems.VITALITY_NODE.get(), energy));
    }

    /** The player opens the node's screen and presses its button. */
    static VitalityNodeMenu toggle(ServerPlayer player, BlockPos pos) {
        // With an empty hand, the use opens the node's menu instead of placing something.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestWorld.use(player, pos);
        VitalityNodeMenu menu = assertInstanceOf(VitalityNodeMenu.class, player.containerMenu);
        // clickMenuButton must return true, meaning the menu accepted button id 0.
        assertTrue(menu.clickMenuButton(player, 0));
        return menu;
    }

    /**
     * Stops when the next tick's game time is a multiple of 8, so a following tick(8) runs exactly
     * one tick with game time divisible by 8, and it is the first of the eight. For example, at
     * game time 15 it stops at once, and the next eight ticks run times 16 to 23.
     */
    static void alignToEighthTick() {
        while ((LEVEL.getGameTime() + 1) % 8 != 0) TestWorld.tick(1);
    }

    static <T extends LivingEntity> T spawn(EntityType<T> type, BlockPos pos, double dx) {
        T mob = type.create(LEVEL);
        mob.setPos(pos.getX() + 0.5 + dx, pos.getY(), pos.getZ() + 0.5);
        LEVEL.addFreshEntity(mob);
        return mob;
    }

    @Test
    void theButtonSwitchesTheAuraThatHealsThePlayerForEnergy() {
        BlockPos pos = TestWorld.area();
        floor(pos);
        ServerPlayer player = TestWorld.player(pos.offset(-2, 0, 0));
        VitalityNodeBlockEntity node = place(player, pos, 100_000);
        player.setHealth(10);
        alignToEighthTick();
        VitalityNodeMenu menu = toggle(player, pos);
        TestWorld.tick(8);
        assertTrue(node.isActive());
        // Over the eight ticks, one tick costs 2550 and the other seven cost 50 each: 100,000 -
        // 2,550 - 350 = 97,100.
        assertEquals(100_000 - 2550 - 7 * 50, node.getEnergyStored());
        // The player started at 10 health.
        assertEquals(11, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());
        // Pressing the same button again on the open menu switches the aura off.
        assertTrue(menu.clickMenuButton(player, 0));
        TestWorld.tick(3);
        assertFalse(node.isActive());
        // Still 97,100 after three more ticks, so a node that has been switched off draws nothing.
        assertEquals(97_100, node.getEnergyStored());
    }

    @Test
    void hurtEntitiesCostEveryTickAndAnEmptyNodeSwitchesOff() {
        BlockPos pos = TestWorld.area(), hurt = pos.offset(12, 0, 0);
        floor(pos);
        ServerPlayer player = TestWorld.player(pos.offset(0, 0, -9));
        // 120 FE only pays for two ticks at 50 each.
        VitalityNodeBlockEntity emptyNode = place(player, pos, 120), hurtNode = place(player, hurt, 100_000);
        LivingEntity villager = spawn(EntityType.VILLAGER, hurt, 2);
        alignToEighthTick();
        toggle(player, pos);
        toggle(player, hurt);
        villager.hurt(LEVEL.damageSources().generic(), 2);
        TestWorld.tick(8);
        // Injured on the eighth tick, in hurt time on each.
        assertEquals(100_000 - 2500 - 8 * 10_050, hurtNode.getEnergyStored());
        // The generic hit of 2 took the villager from 20 to 18, and the aura brought it back to
        // 19.
        assertEquals(19, villager.getHealth());
        // 50 a tick: 70, 20, then too little: off and out of the set.
        assertEquals(20, emptyNode.getEnergyStored());
        assertFalse(emptyNode.isActive());
        // Running out clears the node from both the block entity and the saved set.
        assertFalse(VitalityNodeSavedData.get(LEVEL).isActive(pos));
    }

    @Test
    void onlyPlayersTamedAnimalsVillagersAndGolemsWithinFiveBlocksAreHealed() {
        BlockPos pos = TestWorld.area();
        floor(pos);
        ServerPlayer player = TestWorld.player(pos.offset(0, 0, 3));
        place(player, pos, 100_000);
        // Spawned at x -3 and tamed, unlike the wolf in the ignored list.
        Wolf tame = spawn(EntityType.WOLF, pos, -3);
        tame.setTame(true, true);
        // Each mob here is within five blocks of the node centre, and so is the player at z +3.
        List<LivingEntity> healed = List.of(player, tame, spawn(EntityType.VILLAGER, pos, 3), spawn(EntityType.IRON_GOLEM, pos.offset(0, 0, -3), 0));
        // The untamed wolf (about 3.6 blocks away), the zombie and the cow are all in range and
        // are left out only by type. The villager at x +5.4 is left out only by distance.
        List<LivingEntity> ignored = List.of(spawn(EntityType.WOLF, pos.offset(0, 0, -2), -3), spawn(EntityType.ZOMBIE, pos.offset(0, 0, 2), -3),
                spawn(EntityType.COW, pos.offset(0, 0, 2), 3), spawn(EntityType.VILLAGER, pos, 5.4));
        toggle(player, pos);
        // One tick is enough for every mob in range to get Regeneration with amplifier 1.
        TestWorld.tick(1);
        for (LivingEntity entity : healed) assertEquals(1, entity.getEffect(MobEffects.REGENERATION).getAmplifier());
        for (LivingEntity entity : ignored) assertNull(entity.getEffect(MobEffects.REGENERATION));
    }

    @Test
    void aBrokenNodeKeepsItsEnergyInTheItemAndLeavesTheAura() {
        BlockPos pos = TestWorld.area();
        floor(pos);
        ServerPlayer player = TestWorld.player(pos.offset(-3, 0, 0));
        place(player, pos, 5_000);
        toggle(player, pos);
        TestWorld.tick(2);
        // Breaking the block while the aura is on.
        ItemStack drop = VandakTest.breakBlock(player, pos);
        assertFalse(VitalityNodeSavedData.get(LEVEL).isActive(pos));
        // 4,900 is 5,000 minus two ticks at 50.
        assertEquals(4_900, drop.get(DataComponents.CUSTOM_DATA).copyTag().getInt("Energy"));
        VitalityNodeBlockEntity node = VandakTest.place(player, pos, drop);
        TestWorld.tick(2);
        // Two ticks after placing it again the energy has not changed, so the new node starts with
        // its aura off.
        assertEquals(4_900, node.getEnergyStored());
    }
}

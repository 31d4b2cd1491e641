/*
 * Tests the secret block: the player who places it owns it, using it with a block item disguises
 * it as that block, and a use or redstone power makes it vanish for 100 ticks before it returns.
 * Vanishing spreads through adjoining secret blocks, one more every two ticks, and each comes back
 * 100 ticks after it went. Helpers hold items, set up a stone disguise, read the VANISHED state
 * and count dropped items by id. With them the tests check that a stranger, a held stick and
 * creative mode alone do not break it, and what the owner's pickaxe break drops.
 */
package net.alrono.block;

import static net.alrono.TestWorld.LEVEL;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.TreeMap;
import net.alrono.TestWorld;
import net.alrono.block.entity.SecretBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class SecretBlockTest {
    static void hold(ServerPlayer player, ItemLike item, int count) {
        // A count of 0 leaves the hand empty.
        player.setItemInHand(InteractionHand.MAIN_HAND, count == 0 ? ItemStack.EMPTY : new ItemStack(item, count));
    }

    /** The owner places a secret block at pos and disguises it as stone. */
    static SecretBlockEntity disguised(ServerPlayer owner, BlockPos pos) {
        TestWorld.place(owner, pos, AlronoModBlocks.SECRETBLOCK.get());
        hold(owner, Items.STONE, 3);
        TestWorld.use(owner, pos);
        return (SecretBlockEntity) LEVEL.getBlockEntity(pos);
    }

    static boolean vanished(BlockPos pos) {
        return LEVEL.getBlockState(pos).getValue(SecretblockBlock.VANISHED);
    }

    /** Item ids and counts dropped around pos. */
    static Map<String, Integer> drops(BlockPos pos) {
        // A TreeMap keyed by registry id, counts summed per id, so several entities of one item
        // add up and the result compares equal to a Map.of.
        Map<String, Integer> out = new TreeMap<>();
        for (ItemEntity e : LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)))
            out.merge(BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).toString(), e.getItem().getCount(), Integer::sum);
        return out;
    }

    @Test
    void placedSecretBlockIsDisguisedOpenedAndBroken() {
        BlockPos pos = TestWorld.area();
        ServerPlayer owner = TestWorld.player(pos.offset(3, 0, 0));
        SecretBlockEntity be = disguised(owner, pos);
        assertTrue(be.isOwner(owner));
        assertEquals(Blocks.STONE.defaultBlockState(), be.getCamoState());
        // The disguise takes one of the three stone.
        assertEquals(2, owner.getMainHandItem().getCount());

        // Three ways to open: an empty hand, a held stick, and a redstone block placed beside it
        // to power it.
        for (ItemLike opener : new ItemLike[] {Items.AIR, Items.STICK, Blocks.REDSTONE_BLOCK}) {
            if (opener == Blocks.REDSTONE_BLOCK) TestWorld.place(owner, pos.offset(1, 0, 0), opener);
            else {
                hold(owner, opener, opener == Items.AIR ? 0 : 1);
                TestWorld.use(owner, pos);
            }
            assertTrue(vanished(pos), opener.toString());
            // It stays vanished through 99 ticks and is back on the 100th.
            TestWorld.tick(99);
            assertTrue(vanished(pos));
            TestWorld.tick(1);
            assertFalse(vanished(pos));
        }

        hold(owner, Items.IRON_PICKAXE, 1);
        // Broken in survival by its owner with a pickaxe, it drops itself and the stone it wore.
        assertTrue(owner.gameMode.destroyBlock(pos));
        assertTrue(LEVEL.getBlockState(pos).isAir());
        assertEquals(Map.of("alrono:secretblock", 1, "minecraft:stone", 1), drops(pos));
    }

    @Test
    void secondDisguiseIsRefused() {
        BlockPos pos = TestWorld.area();
        ServerPlayer owner = TestWorld.player(pos.offset(3, 0, 0));
        SecretBlockEntity be = disguised(owner, pos);
        hold(owner, Items.COBBLESTONE, 1);
        TestWorld.use(owner, pos);
        assertEquals(Blocks.STONE.defaultBlockState(), be.getCamoState());
        assertEquals(Items.STONE, be.getCamoItem().getItem());
        // The cobblestone is placed on top instead, as the item's own use.
        assertEquals(Blocks.COBBLESTONE, LEVEL.getBlockState(pos.above()).getBlock());
    }

    @Test
    void joinedBlocksVanishByDistanceAndReturnAfter100Ticks() {
        BlockPos pos = TestWorld.area();
        ServerPlayer owner = TestWorld.player(pos.offset(0, 0, 3));
        // With x = 4 left empty the block at 5 is not joined to the row and never changes.
        int[] xs = {0, 1, 2, 3, 5};
        for (int x : xs) LEVEL.setBlockAndUpdate(pos.offset(x, 0, 0), AlronoModBlocks.SECRETBLOCK.get().defaultBlockState());
        hold(owner, Items.STICK, 1);
        TestWorld.use(owner, pos);
        StringBuilder seen = new StringBuilder();
        for (int t = 0; t <= 106; t++) {
            if (t > 0) TestWorld.tick(1);
            // Skipping ticks 7 to 99 and most odd ticks keeps the record to the moments when a
            // block changes.
            if (t > 6 && t < 100 || t % 2 == 1 && t != 1 && t != 101) continue;
            seen.append(' ');
            for (int x : xs) {
                var state = LEVEL.getBlockState(pos.offset(x, 0, 0));
                // One letter per block: V vanished, A active but not yet vanished, - idle.
                seen.append(state.getValue(SecretblockBlock.VANISHED) ? 'V' : state.getValue(SecretblockBlock.ACTIVE) ? 'A' : '-');
            }
        }
        // Ticks 0, 1, 2, 4, 6, 100, 101, 102, 104, 106 after the click.
        assertEquals(" VAAA- VAAA- VVAA- VVVA- VVVV- -VVV- -VVV- --VV- ---V- -----", seen.toString());
    }

    @Test
    void onlyTheOwnerWithAPickaxeBreaksIt() {
        BlockPos pos = TestWorld.area();
        ServerPlayer owner = TestWorld.player(pos.offset(3, 0, 0));
        disguised(owner, pos);
        // A second player, who did not place the block.
        ServerPlayer stranger = new ServerPlayer(LEVEL, "secret-block-stranger");
        hold(stranger, Items.IRON_PICKAXE, 1);
        assertFalse(stranger.gameMode.destroyBlock(pos));
        hold(owner, Items.STICK, 1);
        assertFalse(owner.gameMode.destroyBlock(pos));
        stranger.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        owner.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        // Creative mode lets neither the stranger nor the owner holding a stick break it.
        assertFalse(stranger.gameMode.destroyBlock(pos));
        assertFalse(owner.gameMode.destroyBlock(pos));
        assertSame(AlronoModBlocks.SECRETBLOCK.get(), LEVEL.getBlockState(pos).getBlock());

        hold(owner, Items.IRON_PICKAXE, 1);
        // The owner, still in creative, breaks it with a pickaxe, and unlike the survival break in
        // the first test nothing drops.
        assertTrue(owner.gameMode.destroyBlock(pos));
        assertTrue(LEVEL.getBlockState(pos).isAir());
        assertEquals(Map.of(), drops(pos));
    }
}

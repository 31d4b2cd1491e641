/*
 * Places every alrono block in turn and breaks it twice. An empty hand must drop nothing. An iron
 * pickaxe must remove the block and drop exactly one of its own item, whose id equals the block's
 * id.
 */
package net.alrono.block;

import static net.alrono.block.DisenchantingTest.drops;
import static net.alrono.block.DisenchantingTest.names;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.alrono.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

class BlockDropsTest {
    @Test
    void eachBlockDropsItsItemWhenMinedWithAPickaxeOnly() {
        BlockPos area = TestWorld.area();
        ServerPlayer player = TestWorld.player(area.offset(0, 0, -2));
        // Sorting gives a fixed order. Each block gets a spot 4 blocks further along x, so one
        // block's drops lie outside the 1-block search box of the next.
        List<ResourceLocation> ids = BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals("alrono")).sorted().toList();
        assertEquals(24, ids.size());
        for (int i = 0; i < ids.size(); i++) {
            BlockPos pos = area.offset(4 * i, 0, 0);
            Block block = BuiltInRegistries.BLOCK.get(ids.get(i));
            String id = ids.get(i).getPath();
            TestWorld.place(player, pos, block);
            assertSame(block, TestWorld.LEVEL.getBlockState(pos).getBlock(), id);
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.gameMode.destroyBlock(pos);
            assertEquals(List.of(), drops(pos), id + " broken by hand");
            // Breaking by hand may or may not remove the block, so it is put back only if gone,
            // leaving the pickaxe something to break.
            if (TestWorld.LEVEL.getBlockState(pos).isAir()) TestWorld.place(player, pos, block);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
            assertTrue(player.gameMode.destroyBlock(pos), id);
            assertTrue(TestWorld.LEVEL.getBlockState(pos).isAir(), id);
            assertEquals(List.of("1 " + id), names(drops(pos)));
        }
    }
}

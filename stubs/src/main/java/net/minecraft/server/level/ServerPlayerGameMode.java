// Stand-in for Minecraft 1.21.1's ServerPlayerGameMode: a player's game type and its actions on blocks and items.
package net.minecraft.server.level;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }
    /**
     * Unlike the game, this keeps no previous game mode and sends other players no update.
     */
    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        Abilities a = player.getAbilities();
        boolean creative = type == GameType.CREATIVE, spectator = type == GameType.SPECTATOR;
        a.mayfly = creative || spectator; a.instabuild = creative; a.invulnerable = creative || spectator;
        a.mayBuild = type != GameType.ADVENTURE && !spectator; a.flying = spectator || a.flying && creative;
        player.onUpdateAbilities();
        return true;
    }
    /** RightClickBlock (its cancellation result when cancelled); else the block's useItemOn, then useWithoutItem, then the item's useOn. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        // The game lets a spectator open a block's menu here; this stub always passes.
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        if (!player.isShiftKeyDown() || player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult used = state.useWithoutItem(level, player, hit);
                if (used.consumesAction()) return used;
            }
        }
        // In creative the game restores the count useOn took; this stub does not.
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }
    /** RightClickItem (its cancellation result when cancelled); else the item's use, whose resulting stack goes into the hand. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        // The game also passes during an item cooldown and, in creative, restores count and
        // damage; this stub does neither.
        int count = stack.getCount();
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        ItemStack out = result.getObject();
        if (out != stack || out.getCount() != count) player.setItemInHand(hand, out.isEmpty() ? ItemStack.EMPTY : out);
        return result.getResult();
    }
    /** BreakEvent (cancellable), playerWillDestroy, onDestroyedByPlayer, then the loot-table drops if the tool is right (none in creative). */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        // Unlike the game, nothing checks adventure mode or the held item, the tool takes no wear
        // and no experience drops.
        if (state.isAir() || !isCreative() && state.getDestroyProgress(player, level, pos) <= 0) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState destroyed = block.playerWillDestroy(level, pos, state, player);
        ItemStack tool = player.getMainHandItem().copy();
        boolean harvest = !isCreative() && player.hasCorrectToolForDrops(destroyed);
        if (!block.onDestroyedByPlayer(destroyed, level, pos, player, harvest, level.getFluidState(pos))) return false;
        if (harvest && level instanceof ServerLevel server) for (ItemStack drop : Block.getDrops(destroyed, server, pos, be, player, tool)) Block.popResource(level, pos, drop);
        return true;
    }
    /** Posts LeftClickBlock; unless cancelled, a creative player or a tool that breaks the block at once destroys it. */
    public boolean leftClickBlock(BlockPos pos, Direction face) { // stand-in only
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, PlayerInteractEvent.LeftClickBlock.Action.START)).isCanceled()) return false;
        if (isCreative() || player.level().getBlockState(pos).getDestroyProgress(player, player.level(), pos) >= 1) destroyBlock(pos);
        return true;
    }
}

// Stand-in for Minecraft 26.1's ItemFrame.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private Direction direction = Direction.SOUTH;
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemFrame(Level level, BlockPos pos, Direction facing) {
        this(EntityType.ITEM_FRAME, level);
        setPos(pos.getX() + 0.5 - 0.46875 * facing.getStepX(), pos.getY() + 0.5 - 0.46875 * facing.getStepY(),
                pos.getZ() + 0.5 - 0.46875 * facing.getStepZ());
        setDirection(facing);
    }

    protected void setDirection(Direction facing) {
        this.direction = facing;
        setXRot(facing == Direction.UP ? -90 : facing == Direction.DOWN ? 90 : 0);
        setYRot(facing.getAxis().isHorizontal() ? facing.toYRot() : 0);
    }

    public Direction getDirection() { return direction; }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack, boolean updateNeighbours) {
        // The whole stack is copied and updateNeighbours is ignored. The real frame keeps a
        // one-item copy and updates neighbouring comparators when asked.
        this.item = stack.copy();
        if (!stack.isEmpty()) playSound(SoundEvents.ITEM_FRAME_ADD_ITEM, 1.0f, 1.0f);
    }

    @Override
    public String spawnInfo() { return super.spawnInfo() + " facing=" + direction.getName(); }

    @Override
    public void writeTrackedData(RegistryFriendlyByteBuf buf) {
        super.writeTrackedData(buf);
        buf.writeUtf("item=");
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, item);
    }
}

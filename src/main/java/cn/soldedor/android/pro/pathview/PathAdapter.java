package cn.soldedor.android.pro.pathview;

/**
 * The angle of each item on the ring, in degrees from the top of the half circle.
 */
public class PathAdapter {

	private float[] angles;

	public PathAdapter(float[] angles) {
		this.angles = angles;
	}

	/**
	 * Past the given angles the items are spread evenly over the total spacing.
	 */
	public float getAngle(int index, int count, float totalSpacingDegree) {
		if (angles != null && index < angles.length) {
			return angles[index];
		}
		return count > 1 ? totalSpacingDegree * index / (count - 1) : 0;
	}
}

package stb.fragment;

/**
 * A fragment that a BaseLevelFragmentActivity keeps by its root id.
 */
public abstract class AbstractLevelFragment extends AbstractFragment {

	protected int indexId;

	public int getRootId() {
		return indexId;
	}

}

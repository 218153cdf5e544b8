package app.screens2;

import android.animation.Animator;

import androidx.recyclerview.widget.RecyclerView;

import app.info.model.InfoChunk;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;
import com.yandex.mobile.ads.impl.cn;
import com.yandex.mobile.ads.impl.f80;
import com.yandex.mobile.ads.impl.ow0;
import com.yandex.mobile.ads.impl.q8_2;

/**
 * One object serves several callback interfaces. Each method casts the target to the type its own
 * interface needs.
 */
public final class ViewCallbacks implements YoYo.AnimatorCallback, FreeGridView.OnItemSelectListener, ow0.b_2, f80.a_2 {
    public final int kind;
    public final Object target;

    public ViewCallbacks(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void call(Animator animator) {
        switch (this.kind) {
            case 0:
                ((StatsFragment) this.target).emptyView.setVisibility(8);
                return;
            default:
                ((ExerciseFooterView) this.target).completeButton.setVisibility(8);
        }
    }

    @Override
    public void onItemClick(int position, Object obj, boolean flag) {
        // For this callback the target must be a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) this.target;
        InfoChunk infoChunk = (InfoChunk) obj;
        // Scrolls the target list to the position of the selected grid item.
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void a(ow0 value, int i) {
        com.yandex.mobile.ads.exo.offline.c_2.b((com.yandex.mobile.ads.exo.offline.c_2) this.target, value, i);
    }

    @Override
    public void invoke(Object obj) {
        cn.z((q8_2.a_2) this.target, (q8_2) obj);
    }
}

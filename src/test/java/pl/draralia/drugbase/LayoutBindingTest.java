package pl.draralia.drugbase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.draralia.drugbase.databinding.PriceViewBinding;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
    @Test
    public void committedBindingFindsViewsOfLinkedLayout() {
        PriceViewBinding binding = PriceViewBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(binding.tvPriceLabel);
        assertSame(binding.tvPriceValue, binding.getRoot().findViewById(R.id.tvPriceValue));
    }
}

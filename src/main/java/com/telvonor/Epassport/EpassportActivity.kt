package com.telvonor.Epassport

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telvonor.databinding.ActivityEpassportBinding

/**
 * Hosts the e-passport demo: its navigation graph starts at FirstFragment, which moves to
 * SecondFragment with the scan result.
 */
class EpassportActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEpassportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEpassportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
    }
}

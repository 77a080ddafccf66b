package com.fenteno.desktop.chat.chat.base.fragment

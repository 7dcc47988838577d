#!/usr/bin/env python3
"""Generated classes that the sources already hold (ButterKnife *_ViewBinding, ARouter
*$$ARouter$$Autowired) are used as they are: drop kapt's second copy of each.
usage: dedup-generated.py <source root> <kapt generated root>"""
import os, sys
src, gen = sys.argv[1], sys.argv[2]
for d, _, fs in os.walk(gen):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), gen)
        if os.path.exists(os.path.join(src, rel)):
            os.remove(os.path.join(d, f))

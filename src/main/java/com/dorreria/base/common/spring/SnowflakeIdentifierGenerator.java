/*
 * Hibernate identifier generator that returns Long ids from YitIdHelper's snowflake-style
 * generator, which is configured once in the static block.
 */
package com.dorreria.base.common.spring;

import com.github.yitter.contract.IdGeneratorOptions;
import com.github.yitter.idgen.YitIdHelper;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

public class SnowflakeIdentifierGenerator implements IdentifierGenerator {
    static {
        // Worker id 1 with a 2-bit worker field, which allows worker ids 0 to 3; this runs once,
        // when the class is initialised.
        IdGeneratorOptions options = new IdGeneratorOptions((short)1);
        options.WorkerIdBitLength = 2; //2个bit的机器码
        YitIdHelper.setIdGenerator(options);
    }

    @Override
    public Serializable generate(SharedSessionContractImplementor session, Object object) throws HibernateException {
        Long id = YitIdHelper.nextId();
        return id;
    }
}
